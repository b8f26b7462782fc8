/*
 * Shows a Google Mobile Ads banner inside a ViewGroup supplied by the caller. loadAd2 builds a
 * fresh AdView sized from the banner config, wires the base listener and a revenue listener, and
 * starts loading. A successful load shows the banner at once if a container is already set, while
 * a failure destroys the view. After a close, the agent asks a BannerAdsContainer for the next ad
 * instead of releasing itself.
 */
package com.prisario.adv.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.ResponseInfo;
import com.prisario.adv.BannerAdsContainer;
import com.lb.library.ApplicationHolder;
import com.lb.library.LogConfig;

import adconfig.AdConfig;
import adrevenue.AdRevenueReporter;

public class BannerAdAgent extends BaseAdAgent {
    /**
     * Screen width in dp, read once at construction and used for adaptive banner sizing.
     */
    private final int adWidth;
    private AdView adView;
    protected ViewGroup container;

    protected BannerAdAgent(Context context, String adGroup, String admobId) {
        super(context, adGroup, admobId);
        Context applicationContext = ApplicationHolder.getInstance().getContext();
        // Prefers the application context held by ApplicationHolder and falls back to the
        // constructor's context when that is null.
        adWidth = (applicationContext != null ? applicationContext : context).getResources().getConfiguration().screenWidthDp;
    }

    public static void reportPaidEvent(BannerAdAgent agent, AdView adView, AdValue adValue) {
        ResponseInfo responseInfo = adView.getResponseInfo();
        // Revenue is reported only when the view has response info.
        if (responseInfo != null) {
            AdRevenueReporter.getInstance().report(agent.getAdType(), adValue, responseInfo);
        }
    }

    private void setPaidListener(AdView adView) {
        adView.setOnPaidEventListener(new BannerPaidEventListener(this, adView));
    }

    @Override
    protected boolean tryShow(Activity activity) {
        // Refuses when there is no container or ad view, or when the view already has a parent,
        // since addView would throw for a view that already has a parent.
        if (container == null || adView == null || adView.getParent() != null) {
            return false;
        }
        container.removeAllViews();
        container.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return true;
    }

    protected AdSize createAdSize() {
        // The size type comes from the banner config, keyed by group name, and a missing entry
        // counts as 0. Example: 1 gives the fixed BANNER size, 2 gives the large anchored adaptive
        // size, and 0 or any other value gives the current-orientation anchored adaptive size, all
        // at adWidth dp.
        Integer value = (Integer) AdConfig.getBannerConfig().getBannerSizes().get(getGroupName());
        int sizeType = value != null ? value : 0;
        if (sizeType == 1) {
            return AdSize.BANNER;
        }
        if (sizeType == 2) {
            return AdSize.getLargeAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    protected void loadAd2(String adId) {
        // Each load builds a new AdView, and the base listener turns its SDK callbacks into
        // notifyLoaded, notifyOpened and notifyClosed.
        adView = new AdView(getContext());
        adView.setAdSize(createAdSize());
        adView.setAdUnitId(adId);
        adView.setAdListener(listener);
        setPaidListener(adView);
        adView.loadAd(AdConfig.buildAdRequest());
        if (LogConfig.enabled) Log.v("BannerAdAgent", "loadAdByOrder :" + toString());
    }

    @Override
    protected void notifyLoaded(boolean success) {
        // The base state and listeners are updated first, so showAd sees the loaded state.
        super.notifyLoaded(success);
        if (success) {
            if (container != null) {
                showAd();
            }
        } else {
            // On failure both the container contents and the AdView are cleared.
            clearAd();
        }
    }

    @Override
    protected void onAfterClosed() {
        // Replaces the base release, so a closed banner is not released here; instead a
        // BannerAdsContainer is asked to load its next ad.
        if (container instanceof BannerAdsContainer) {
            ((BannerAdsContainer) container).loadNextAd();
        }
    }

    @Override
    protected void clearAd() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (adView != null) {
            // The listener is detached before destroy so that no later SDK callback reaches this
            // agent.
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public String toString() {
        return super.toString() + " mAdWidth: " + adWidth;
    }
}
