/*
 * Re-exports three dimension resource ids: the bottom margins with and without an ad, and the home
 * toolbar height.
 */
package app.resources2;

import com.prisario.photoeditor.R;

public final class DimenRes {
    public static final int bottom_margin_with_ad = R.dimen.bottom_margin_with_ad;
    public static final int bottom_margin_without_ad = R.dimen.bottom_margin_without_ad;
    public static final int home_toolbar_height = R.dimen.home_toolbar_height;
}
