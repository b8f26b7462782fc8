/*
 * Copies the R view ids used by the gift, exit and native ad layouts into constants of one class,
 * so the ad code finds those views without referring to R.
 */
package com.prisario.adv;

import com.prisario.photoeditor.R;

public final class AdViewIds {
    public static final int APP_GIFT_DETAILS = R.id.app_gift_details;
    public static final int APP_GIFT_ICON = R.id.app_gift_icon;
    public static final int APP_GIFT_TITLE = R.id.app_gift_title;
    public static final int BOTTOM_CONTAINER = R.id.bottom_container;
    public static final int CLOSE_VIEW = R.id.close_view;
    public static final int GIFT_CONTAINER = R.id.gift_container;
    public static final int GIFT_DETAILS = R.id.gift_details;
    public static final int GIFT_ICON = R.id.gift_icon;
    public static final int GIFT_NATIVE_AD_PLACEHOLDER = R.id.gift_native_ad_placeholder;
    public static final int GIFT_OPTION_A = R.id.gift_option_a;
    public static final int GIFT_OPTION_B = R.id.gift_option_b;
    public static final int GIFT_POSTER = R.id.gift_poster;
    public static final int GIFT_TITLE = R.id.gift_title;
    public static final int NATIVE_CONTAINER = R.id.native_container;
    public static final int NATIVE_POSTER = R.id.native_poster;
    /**
     * These last two keep the lower-case form of their resource names, unlike the rest.
     */
    public static final int nextButton = R.id.nextButton;
    public static final int pendingShowTask = R.id.pendingShowTask;
}
