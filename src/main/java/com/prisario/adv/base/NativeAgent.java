/*
 * Loads one native ad through an AdLoader and shows it by handing it to a NativeAdsContainer given
 * by setContainer. NativeLoadedListener routes each loaded ad to onNativeAdLoaded, which stores
 * the ad and binds a NativePaidListener. It then notifies the base and shows the ad at once if a
 * container is already attached. A failed notifyLoaded and clearAd both empty and detach the
 * container and destroy the held ad.
 */
package com.prisario.adv.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.prisario.adv.NativeAdsContainer;
import com.lb.library.LogConfig;

import adrevenue.AdRevenueReporter;
import request.AdRequestFactory;

public class NativeAgent extends BaseAdAgent {
    /**
     * The ad type passed in by the caller. A value of 0 makes getAdType use its default instead.
     */
    private final int type;
    private com.google.android.gms.ads.AdLoader adLoader;
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;
    private NativeAdsContainer container;

    public NativeAgent(Context context, String group, int type, String adId) {
        super(context, group, adId);
        this.type = type;
    }

    private void bindPaidEventListener(NativeAd nativeAd) {
        nativeAd.setOnPaidEventListener(new NativePaidListener(this, nativeAd));
    }

    @Override
    protected boolean tryShow(Activity activity) {
        if (container != null && nativeAd != null) {
            if (LogConfig.enabled) {
                Log.v("NativeAdAgent", "showAd succeed!");
            }
            container.setAd(nativeAd);
            return true;
        } else {
            if (LogConfig.enabled) {
                Log.v("NativeAdAgent", "showAd failed!");
            }
            return false;
        }
    }

    public void setContainer(NativeAdsContainer container) {
        this.container = container;
    }

    @Override
    public int getAdType() {
        // A type of 0 falls back to 4, while any other value is returned as is. For example, type
        // 0 reports 4 and type 3 reports 3.
        return this.type != 0 ? this.type : 4;
    }

    @Override
    protected void loadAd2(String adId) {
        // Video in the native ad starts muted. The base listener is passed in as the loader's
        // AdListener, so load events reach it without a separate callback.
        adLoader = new com.google.android.gms.ads.AdLoader.Builder(getContext(), adId)
                .forNativeAd(new NativeLoadedListener(this))
                .withNativeAdOptions(new com.google.android.gms.ads.nativead.NativeAdOptions.Builder()
                        .setVideoOptions(new com.google.android.gms.ads.VideoOptions.Builder()
                                .setStartMuted(true)
                                .build())
                        .build())
                .withAdListener(listener)
                .build();
        adLoader.loadAd(AdRequestFactory.create());
        if (LogConfig.enabled) {
            Log.v("NativeAdAgent", "loadAdByOrder:" + this.toString());
        }
    }

    @Override
    protected void notifyLoaded(boolean result) {
        super.notifyLoaded(result);
        // After a failed load the container is emptied and detached and any held ad is destroyed.
        if (!result) {
            clearAd();
        }
    }

    @Override
    protected void onAfterClosed() {
        if (container != null) {
            container.loadNextAd();
        }
    }

    @Override
    protected void clearAd() {
        if (container != null) {
            // Once the container is dropped, a later load does not show itself until setContainer
            // is called again.
            container.removeAllViews();
            container = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public static void reportPaidEvent(NativeAgent agent, NativeAd nativeAd, AdValue value) {
        agent.getClass();
        ResponseInfo responseInfo = nativeAd.getResponseInfo();
        // Nothing is reported when the ad has no response info.
        if (responseInfo != null) {
            AdRevenueReporter.getInstance().report(agent.getAdType(), value, responseInfo);
        }
    }

    public static void onNativeAdLoaded(NativeAgent agent, NativeAd nativeAd) {
        agent.nativeAd = nativeAd;
        agent.bindPaidEventListener(nativeAd);
        agent.notifyLoaded(true);
        // The ad is shown straight away only when a container is already waiting. Otherwise it
        // stays held for a later tryShow.
        if (agent.container != null) {
            agent.showAd();
        }
    }
}
