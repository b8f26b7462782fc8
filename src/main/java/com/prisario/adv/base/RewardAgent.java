/*
 * Holds one rewarded ad for the reward-agent base. loadAd2 or bindAd supplies the ad. A
 * RewardPaidListener is then bound for revenue reporting and the base listener is told the ad
 * loaded. tryShow sets full-screen callbacks and shows the ad with a reward callback, turning a
 * display into onAdOpened and a dismissal or failed show into onAdClosed. rewardState records how
 * far a display got, and clearAd detaches the callbacks and drops the ad.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lb.library.LogConfig;

import adrevenue.AdRevenueReporter;
import request.AdRequestFactory;

public class RewardAgent extends BaseRewardAgent {
    /**
     * Starts at 0. It is set to 1 when the ad is displayed and to 2 when the user earns the
     * reward.
     */
    private int rewardState = 0;
    /**
     * Null until an ad is loaded or bound, and again after clearAd. While it is null, tryShow
     * returns false.
     */
    private RewardedAd rewardedAd;

    protected RewardAgent(Context context, String group, String adId) {
        super(context, group, adId);

    }

    /**
     * Called for each paid event of the given ad. The getClass call throws NullPointerException at
     * once if agent is null. The revenue is reported with this agent's fixed type value and the
     * ad's response info.
     */
    public static void reportPaidEvent(RewardAgent agent, RewardedAd rewardedAd, AdValue value) {
        agent.getClass();
        ResponseInfo responseInfo = rewardedAd.getResponseInfo();
        AdRevenueReporter.getInstance().report(agent.getAdType(), value, responseInfo);
    }

    private void bindPaidEventListener(final RewardedAd rewardedAd) {
        rewardedAd.setOnPaidEventListener(new RewardPaidListener(this, rewardedAd));
    }


    @Override
    protected boolean tryShow(Activity activity) {
        if (LogConfig.enabled) {
            Log.e("RewardAdAgent", "showAd:11111");
        }

        if (rewardedAd != null && activity != null) {
            if (LogConfig.enabled) {
                Log.e("RewardAdAgent", "showAd:2222");
            }
            // Set before show so that this display's events reach the agent. A dismissal and a
            // failed show both end in onAdClosed.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
            // The reward callback is separate from the full-screen one. Earning the reward only
            // changes rewardState and sends no listener event.
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    if (LogConfig.enabled) {
                        Log.e("RewardAdAgent", "onUserEarnedReward:");
                    }
                    rewardState = 2;
                }
            });
            // True only means show was called with a held ad and an activity.
            return true;
        }
        return false;
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    protected void loadAd2(String adId) {
        RewardedAd.load(getContext(), adId, AdRequestFactory.create(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                super.onAdLoaded(ad);
                // The ad is stored and given its paid listener before listeners hear of the load,
                // so revenue reporting is in place for any display that follows.
                rewardedAd = ad;
                bindPaidEventListener(rewardedAd);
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
        if (rewardedAd != null) {
            // The callback is removed first so that a dropped ad no longer reports opens or closes
            // to this agent.
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
    }

    @Override
    public void bindAd(Object ad) {
        // Objects of any other type are ignored, and nothing is notified.
        if (ad instanceof RewardedAd) {
            rewardedAd = (RewardedAd) ad;
            bindPaidEventListener(rewardedAd);
            notifyLoaded(true);
        }
    }

}
