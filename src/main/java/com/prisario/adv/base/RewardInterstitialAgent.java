/*
 * Holds one rewarded interstitial ad for the reward-agent base. Here loadAd2 is the only way an ad
 * is set. On success the ad is stored, a RewardInterstitialPaidListener is bound for revenue, and
 * the base listener is told it loaded. tryShow installs full-screen callbacks and shows the ad
 * with a reward callback. A display becomes onAdOpened, and a dismissal or failed show becomes
 * onAdClosed. rewardState records whether the ad displayed and whether the reward was earned.
 * clearAd detaches the callbacks and drops the ad.
 */
package com.prisario.adv.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.lb.library.LogConfig;

import adrevenue.AdRevenueReporter;
import request.AdRequestFactory;

public class RewardInterstitialAgent extends BaseRewardAgent {
    /**
     * Null until a load succeeds and again after clearAd. While it is null, tryShow returns false.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Starts at 0. It is set to 1 when the ad is displayed and to 2 when the reward is earned.
     */
    private int rewardState = 0;

    protected RewardInterstitialAgent(Context context, String group, String adId) {
        super(context, group, adId);

    }

    /**
     * Called for each paid event of the given ad. The getClass call throws NullPointerException at
     * once if agent is null. The report uses this agent's fixed type value and the ad's response
     * info.
     */
    public static void reportPaidEvent(RewardInterstitialAgent agent, RewardedInterstitialAd rewardedInterstitialAd, AdValue value) {
        agent.getClass();
        ResponseInfo responseInfo = rewardedInterstitialAd.getResponseInfo();
        AdRevenueReporter.getInstance().report(agent.getAdType(), value, responseInfo);
    }

    private void bindPaidEventListener(final RewardedInterstitialAd rewardedInterstitialAd) {
        rewardedInterstitialAd.setOnPaidEventListener(new RewardInterstitialPaidListener(this, rewardedInterstitialAd));
    }

    @Override
    protected boolean tryShow(Activity activity) {
        if (LogConfig.enabled) {
            Log.e("RewardAdAgent", "showAd:11111");
        }
        if (rewardedInterstitialAd != null && activity != null) {
            if (LogConfig.enabled) {
                Log.e("RewardAdAgent", "showAd:2222");
            }
            // Set before show so that this display's events reach the agent. A dismissal and a
            // failed show both end in onAdClosed, so listeners get one closed signal either way.
            rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                    rewardState = 1;
                    listener.onAdOpened();
                }
            });
            // The reward arrives through this separate callback. It only moves rewardState to 2
            // and does not notify the listener.
            rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    if (LogConfig.enabled) {
                        Log.e("RewardAdAgent", "onUserEarnedReward:");
                    }
                    rewardState = 2;
                }
            });
            // True only means show was called. Whether the ad appeared is reported through the
            // callbacks.
            return true;
        }
        return false;
    }

    @Override
    public int getAdType() {
        return 7;
    }

    @Override
    protected void loadAd2(String adId) {
        RewardedInterstitialAd.load(getContext(), adId, AdRequestFactory.create(), new RewardedInterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                super.onAdLoaded(rewardedInterstitialAd);
                // The ad is stored and bound before listeners are told, so a display started after
                // the load has revenue reporting in place.
                RewardInterstitialAgent.this.rewardedInterstitialAd = rewardedInterstitialAd;
                bindPaidEventListener(rewardedInterstitialAd);
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                listener.onAdFailedToLoad(loadAdError);
            }
        });
        // This log runs right after the request is sent, before the load callback has fired.
        if (LogConfig.enabled) {
            Log.v("RewardAdAgent", "loadAdByOrder:" + this.toString());
        }
    }

    @Override
    protected void clearAd() {
        if (rewardedInterstitialAd != null) {
            // The callback is removed first so that a dropped ad stops sending events to this
            // agent.
            rewardedInterstitialAd.setFullScreenContentCallback(null);
            rewardedInterstitialAd = null;
        }
    }

}
