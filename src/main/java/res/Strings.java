/*
 * Label string ids for the four ratio choices whose images are in res.Drawables.
 */
package res;

public final class Strings {
    public static final int ratio_free = R.string.ratio_free;
    public static final int ratio_original = R.string.ratio_original;
    public static final int ratio_screen = R.string.ratio_screen;
    public static final int ratio_square = R.string.ratio_square;
}
