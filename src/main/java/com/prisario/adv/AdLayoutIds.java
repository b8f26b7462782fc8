/*
 * Copies the app's R layout ids used by the ad code into constants of one class, so that code
 * never reaches into R itself.
 */
package com.prisario.adv;

import com.prisario.photoeditor.R;

public final class AdLayoutIds {
    public static final int BOTTOM_DIALOG_LAYOUT = R.layout.bottom_dialog_layout;
    public static final int EXIT_ADMOB_GIFT_LAYOUT = R.layout.exit_admob_gift_layout;
    public static final int EXIT_APP_GIFT_LAYOUT = R.layout.exit_app_gift_layout;
    public static final int EXIT_GIFT_LAYOUT = R.layout.exit_gift_layout;
    public static final int EXIT_NATIVE_AD_LAYOUT = R.layout.exit_native_ad_layout;
    public static final int fullNativeAd = R.layout.full_native_ad;
}
