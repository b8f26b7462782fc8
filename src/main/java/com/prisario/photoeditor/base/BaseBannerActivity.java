/*
 * Base for activities with a banner ad area. It ties the banner's visibility and the content
 * view's navigation-bar inset handling to AppConfig.showAds. These are applied once when the
 * content view is set and again on each billing state change, so they follow the flag if it flips
 * at runtime.
 */
package com.prisario.photoeditor.base;

import android.view.View;

import com.prisario.photoeditor.view.BannerAdsViewGroup;
import com.lfj.common.view.translucent.TranslucentLayout;

import config.AppConfig;
import app.resources2.IdRes;

public abstract class BaseBannerActivity extends BaseActivity {
    protected BannerAdsViewGroup bannerAdsViewGroup;

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public boolean hideNavigationBar() {
        // While ads are shown the navigation bar is hidden. This is why the inset flags below are
        // turned off in the same case.
        return AppConfig.showAds;
    }

    @Override
    public void onBillingStateChanged() {
        // With ads off, the translucent layout pads for and consumes navigation-bar insets. With
        // ads on it does neither, matching the hidden navigation bar.
        if (mContentView instanceof TranslucentLayout) {
            ((TranslucentLayout) mContentView).setAllowNavigationBarPadding(!AppConfig.showAds);
            ((TranslucentLayout) mContentView).setConsumeSystemWindowInsets(!AppConfig.showAds);
        }
        setSystemUiFlags(null);
        if (bannerAdsViewGroup != null) {
            bannerAdsViewGroup.setVisibility(AppConfig.showAds ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (view instanceof TranslucentLayout) {
            ((TranslucentLayout) view).setAllowNavigationBarPadding(!AppConfig.showAds);
            ((TranslucentLayout) view).setConsumeSystemWindowInsets(!AppConfig.showAds);
        }
        // The lookup runs after super.setContentView so the banner is already in the hierarchy.
        // Layouts without this id leave the field null, which both methods check for.
        bannerAdsViewGroup = findViewById(IdRes.bannerAdsView);
        if (bannerAdsViewGroup != null) {
            bannerAdsViewGroup.setVisibility(AppConfig.showAds ? View.VISIBLE : View.GONE);
        }
    }
}
