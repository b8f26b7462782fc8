/*
 * Holds the layout id of the native-ad frame that ExtensionNativeAdsContainer inflates.
 */
package com.prisario.adv.extension;

public abstract class ExtensionLayouts {
    public static int nativeAdLayoutId = R.layout.layout_extension_native_ad;
}
