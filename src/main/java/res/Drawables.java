/*
 * Gives the app's generated drawable ids names as constants: three icon-state images and the
 * aspect-ratio images. Each field is copied from R.drawable when the class is initialised, so it
 * holds the same int and names the same resource.
 */
package res;

public final class Drawables {
    /**
     * Fields are kept in alphabetical order, so selected_icon sits apart from default_icon and
     * pressed_icon, after the ratio group.
     */
    public static final int default_icon = R.drawable.default_icon;
    public static final int pressed_icon = R.drawable.pressed_icon;
    /**
     * Four of the ratio images, free, original, screen and square, also have a label id in
     * res.Strings; the others have none there.
     */
    public static final int ratio_16_9 = R.drawable.ratio_16_9;
    public static final int ratio_1_2 = R.drawable.ratio_1_2;
    public static final int ratio_2_3 = R.drawable.ratio_2_3;
    public static final int ratio_3_2 = R.drawable.ratio_3_2;
    public static final int ratio_3_4 = R.drawable.ratio_3_4;
    public static final int ratio_4_3 = R.drawable.ratio_4_3;
    public static final int ratio_5_4 = R.drawable.ratio_5_4;
    public static final int ratio_9_16 = R.drawable.ratio_9_16;
    public static final int ratio_a4 = R.drawable.ratio_a4;
    public static final int ratio_a5 = R.drawable.ratio_a5;
    public static final int ratio_cover_135_76 = R.drawable.ratio_cover_135_76;
    public static final int ratio_cover_45_17 = R.drawable.ratio_cover_45_17;
    public static final int ratio_free = R.drawable.ratio_free;
    public static final int ratio_header = R.drawable.ratio_header;
    public static final int ratio_ig_1_1 = R.drawable.ratio_ig_1_1;
    public static final int ratio_ig_4_5 = R.drawable.ratio_ig_4_5;
    public static final int ratio_ins_story = R.drawable.ratio_ins_story;
    public static final int ratio_movie = R.drawable.ratio_movie;
    public static final int ratio_original = R.drawable.ratio_original;
    public static final int ratio_post_2_1 = R.drawable.ratio_post_2_1;
    public static final int ratio_post_2_3 = R.drawable.ratio_post_2_3;
    public static final int ratio_post_4_3 = R.drawable.ratio_post_4_3;
    public static final int ratio_screen = R.drawable.ratio_screen;
    public static final int ratio_square = R.drawable.ratio_square;
    public static final int selected_icon = R.drawable.selected_icon;
}
