package dpi;

/**
 * The print resolutions offered, in dots per inch; the first is the default.
 */
public final class DpiValues {
    public static final int[] values = {300, 150, 200, 350, 600};

    private DpiValues() {
    }
}
