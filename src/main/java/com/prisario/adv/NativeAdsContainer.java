/*
 * A FrameLayout that shows one native ad at a time. loadNextAd releases the held agent, takes a
 * loaded ADMOB_NATIVE agent from the pool, gives it this container and calls showAd. setAd wraps
 * an ad in a fresh NativeAdView, inflating mInflateLayoutId into it when set. With autoControl
 * off, attaching and detaching do nothing and the caller drives loading and release, as
 * AdManager.getNativeAdView does.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.base.BaseAdAgent;
import com.prisario.adv.base.NativeAgent;

/**
 * Shows the native ads of a group, one after another; with auto control it takes one when
 * attached and lets it go when detached. It stays empty while no ad is loaded.
 */
public class NativeAdsContainer extends FrameLayout {
    protected int mInflateLayoutId;
    protected OnNativeViewChangedListener mOnNativeViewChangedListener;
    private ViewSizeChangeListener mOnViewSizeChangeListener;
    private boolean autoControl = true;
    private NativeAgent agent;

    public NativeAdsContainer(Context context) {
        super(context);
    }

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAd(NativeAd nativeAd) {
        // Clears the previous ad view, so only the newest ad is shown.
        removeAllViews();
        NativeAdView nativeAdView = new NativeAdView(getContext());
        // A zero id means no layout is inflated; the NativeAdView then holds only the ad bound to
        // it.
        if (mInflateLayoutId != 0) {
            LayoutInflater.from(getContext()).inflate(mInflateLayoutId, nativeAdView, true);
        }
        addView(bindNativeAdView(nativeAdView, nativeAd));
        if (mOnNativeViewChangedListener != null) {
            mOnNativeViewChangedListener.onNativeViewChanged(nativeAdView);
        }
    }

    /**
     * Subclasses can override this to bind views of the inflated layout; the base only sets the ad
     * on the view.
     */
    protected NativeAdView bindNativeAdView(NativeAdView nativeAdView, NativeAd nativeAd) {
        nativeAdView.setNativeAd(nativeAd);
        return nativeAdView;
    }

    public void loadNextAd() {
        release();
        // The name is null, so RequestBuilder.c checks only the ad type.
        BaseAdAgent next = AdManager.getInstance().getAdPool().requestAd("ADMOB_NATIVE", null);
        if (next instanceof NativeAgent) {
            agent = (NativeAgent) next;
            agent.setContainer(this);
            agent.showAd();
        }
    }

    public void release() {
        if (agent != null) {
            agent.release();
            agent = null;
        }
        // Views are cleared even with no agent, so release always leaves the container empty.
        removeAllViews();
    }

    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
    }

    public void setOnViewSizeChangeListener(ViewSizeChangeListener listener) {
        mOnViewSizeChangeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoControl) {
            loadNextAd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoControl) {
            release();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnViewSizeChangeListener != null) {
            mOnViewSizeChangeListener.onViewSizeChanged(w, h);
        }
    }

    public interface OnNativeViewChangedListener {
        void onNativeViewChanged(NativeAdView nativeAdView);
    }
}
