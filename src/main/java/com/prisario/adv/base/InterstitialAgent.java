/*
 * Wraps one Google Mobile Ads interstitial. loadAd2 requests an ad, or bindAd accepts one from
 * elsewhere. Either way the ad is kept, given an InterstitialPaidEventListener, and reported as
 * loaded. tryShow installs full-screen callbacks before showing, turning a display into onAdOpened
 * and a dismissal or failed show into onAdClosed. clearAd detaches those callbacks and drops the
 * ad.
 */
package com.prisario.adv.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import adrevenue.AdRevenueReporter;
import request.AdRequestFactory;

public class InterstitialAgent extends BaseAdAgent {
    /**
     * The ad currently held. It is null before a load succeeds and after clearAd, and tryShow
     * returns false while it is null.
     */
    private InterstitialAd interstitialAd;

    protected InterstitialAgent(Context context, String group, String adId) {
        super(context, group, adId);

    }

    /**
     * Called for each paid event of the given ad. The getClass call throws NullPointerException at
     * once if agent is null. The revenue is reported with this agent's fixed type value and that
     * ad's response info.
     */
    public static void reportPaidEvent(InterstitialAgent agent, InterstitialAd interstitialAd, AdValue value) {
        agent.getClass();
        ResponseInfo responseInfo = interstitialAd.getResponseInfo();
        AdRevenueReporter.getInstance().report(agent.getAdType(), value, responseInfo);
    }

    private void bindPaidEventListener(final InterstitialAd interstitialAd) {
        interstitialAd.setOnPaidEventListener(new InterstitialPaidEventListener(this, interstitialAd));
    }

    @Override
    protected boolean tryShow(final Activity activity) {
        if (interstitialAd != null && activity != null) {
            // Set before show so that this display's events reach the agent. A dismissal and a
            // failed show both end in onAdClosed, so listeners see one closed signal either way.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    listener.onAdClosed();

                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    listener.onAdClosed();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    listener.onAdOpened();
                }
            });
            interstitialAd.show(activity);
            // True means show was requested with a held ad and an activity. Whether it appeared is
            // only known through the callbacks above.
            return true;
        }
        return false;
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    protected void loadAd2(String adId) {
        InterstitialAd.load(getContext(), adId, AdRequestFactory.create(), new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // The ad is stored and given its paid listener before the listener hears of the
                // load. Anything reacting to onAdLoaded therefore finds a ready ad with revenue
                // reporting in place.
                InterstitialAgent.this.interstitialAd = interstitialAd;
                bindPaidEventListener(InterstitialAgent.this.interstitialAd);
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                listener.onAdFailedToLoad(loadAdError);
            }
        });
    }


    @Override
    protected void clearAd() {
        if (interstitialAd != null) {
            // The callback is removed first so that a dropped ad no longer sends opened or closed
            // events to this agent.
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
    }

    @Override
    public void bindAd(Object ad) {
        // Objects of any other type are ignored, and nothing is notified.
        if (ad instanceof InterstitialAd) {
            interstitialAd = (InterstitialAd) ad;
            bindPaidEventListener(interstitialAd);
            notifyLoaded(true);
        }
    }
}
