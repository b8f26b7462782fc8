/*
 * Both fields hold the same id, R.style.BottomSheetTheme, as StyleRes.bottomSheetTheme.
 */
package resources;

public final class OutputFile {
    public static final int bottom_dialog = R.style.BottomSheetTheme;
    public static final int bottom_sheet_fragment = R.style.BottomSheetTheme;
}
