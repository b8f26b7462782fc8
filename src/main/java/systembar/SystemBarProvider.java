package systembar;

/**
 * A window owner that tells the colours of its status and navigation bars.
 */
public interface SystemBarProvider {
    int statusBarColor();

    int navigationBarColor();
}
