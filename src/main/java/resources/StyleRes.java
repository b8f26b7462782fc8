/*
 * Names the bottom sheet theme style id; OutputFile holds it twice.
 */
package resources;

public final class StyleRes {
    public static final int bottomSheetTheme = R.style.BottomSheetTheme;
}
