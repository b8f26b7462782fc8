package display;

/**
 * Whether the screens keep the system navigation bar (true: this app does not hide it).
 */
public final class NavigationBarState {
    public static boolean hasNavigationBar = true;

    private NavigationBarState() {
    }
}
