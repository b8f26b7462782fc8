package dpi;

/**
 * The print resolutions offered, in dots per inch; the first is the default.
 */
public final class DpiValues {
    public static final int[] values = {300, 350, 400, 500, 600};

    private DpiValues() {
    }
}
