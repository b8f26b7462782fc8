/*
 * Holds the resource ids of the native-ad frame, divider and call-to-action views in public,
 * non-final statics.
 */
package com.prisario.adv.extension;

public abstract class ExtensionIds {
    public static int nativeAdViewId = R.id.native_ad_view;
    public static int dividerViewId = R.id.divider_view;
    public static int callToActionViewId = R.id.call_to_action;
}
