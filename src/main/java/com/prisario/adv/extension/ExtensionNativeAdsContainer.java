/*
 * Native ad container that wraps each ad in its own frame with a coloured divider and rounds the
 * call-to-action button with a configurable colour. setAd replaces the container's children with a
 * new frame, inflates mInflateLayoutId into the frame's NativeAdView, binds the ad, then notifies
 * the change listener. Both colours are read when an ad is set or bound, so the setters affect
 * only later setAd calls.
 */
package com.prisario.adv.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.NativeAdsContainer;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.LogConfig;

import np.NPFog;

public class ExtensionNativeAdsContainer extends NativeAdsContainer {
    private int dividerColor;
    private int buttonColor;

    public static final int DIVIDER_COLOR_ON_LIGHT_BACKGROUND = NPFog.d(-65512941);

    public static final int DIVIDER_COLOR_ON_DARK_BACKGROUND = NPFog.d(-62685892);

    public ExtensionNativeAdsContainer(Context context) {
        super(context);
        // Both constructors set the same default divider and button colours; callers change them
        // with the setters.
        this.dividerColor = -4276027;
        buttonColor = -14319879;
    }

    public ExtensionNativeAdsContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.dividerColor = -4276027;
        buttonColor = -14319879;
    }

    @Override
    protected NativeAdView bindNativeAdView(NativeAdView nativeAdView, NativeAd nativeAd) {
        View callToActionView = (TextView) nativeAdView.findViewById(ExtensionIds.callToActionViewId);
        if (callToActionView != null) {
            // The background is a rounded rectangle with a 10dp radius, converted to pixels for
            // the current density, filled with buttonColor.
            callToActionView.setBackground(DrawableUtil.createRoundRectDrawable(DensityUtil.dpToPx(getContext(), 10.0f), buttonColor));
        }
        return super.bindNativeAdView(nativeAdView, nativeAd);
    }

    @Override
    public void setAd(NativeAd nativeAd) {
        if (LogConfig.enabled) {
            Log.v("NativeAdsContainer", nativeAd.toString() + " setAd");
        }
        // With no inflate layout id set, the call does nothing and does not fall back to the
        // parent's setAd.
        if (mInflateLayoutId != 0) {
            removeAllViews();
            LayoutInflater from = LayoutInflater.from(getContext());
            // The frame is inflated with this container as parent but not attached, so it gets
            // this container's layout params before addView adds it.
            View rootView = from.inflate(ExtensionLayouts.nativeAdLayoutId, this, false);
            rootView.findViewById(ExtensionIds.dividerViewId).setBackgroundColor(this.dividerColor);
            NativeAdView nativeAdView = (NativeAdView) rootView.findViewById(ExtensionIds.nativeAdViewId);
            // The ad layout is attached inside NativeAdView so the ad SDK can find the asset views
            // within it.
            from.inflate(mInflateLayoutId, nativeAdView, true);
            bindNativeAdView(nativeAdView, nativeAd);
            addView(rootView);
            // The listener gets the NativeAdView, not the outer frame with the divider.
            if (mOnNativeViewChangedListener != null) {
                mOnNativeViewChangedListener.onNativeViewChanged(nativeAdView);
            }
        }
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }
}
