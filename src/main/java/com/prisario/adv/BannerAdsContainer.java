/*
 * A LinearLayout that takes a banner agent from the pool on attach and releases it on detach.
 * loadNextAd first drops any held agent. Then, while ads are on and the label is enabled in the ad
 * settings, it requests the ADMOB_BANNER group under that label and lets the agent fill this view.
 * Size changes go to an optional listener.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prisario.adv.base.BannerAdAgent;
import com.prisario.adv.base.BaseAdAgent;

import advcore.AdSettingsSink;

/**
 * Shows the loaded banner ad while attached; it stays empty while none is loaded. The ad label
 * names its placement.
 */
public class BannerAdsContainer extends LinearLayout {
    private String adLabel;
    private ViewSizeChangeListener mOnViewSizeChangeListener;
    private BannerAdAgent agent;

    public BannerAdsContainer(Context context) {
        super(context);
    }

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadNextAd() {
        // Releasing first means a refused or failed request leaves no old banner held.
        release();
        if (!isBannerAdAllowed()) {
            return;
        }
        // requestAd also starts loading the next banner, so a later call can find one ready.
        BaseAdAgent next = AdManager.getInstance().getAdPool().requestAd("ADMOB_BANNER", adLabel);
        if (next instanceof BannerAdAgent) {
            agent = (BannerAdAgent) next;
            agent.setContainer(this);
            agent.showAd();
        }
    }

    private void release() {
        if (agent != null) {
            agent.release();
            agent = null;
        }
    }

    public boolean isBannerAdAllowed() {
        return AdController.getInstance().isEnabled() && AdSettingsSink.getInstance().isLabelEnabled(adLabel);
    }

    /**
     * Set this before the view is attached, since attaching runs loadNextAd, which reads the
     * label.
     */
    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
    }

    public void setOnViewSizeChangeListener(ViewSizeChangeListener listener) {
        mOnViewSizeChangeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadNextAd();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnViewSizeChangeListener != null) {
            mOnViewSizeChangeListener.onViewSizeChanged(w, h);
        }
    }
}
