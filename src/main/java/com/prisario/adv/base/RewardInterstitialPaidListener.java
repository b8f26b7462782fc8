/*
 * Forwards paid events for one rewarded interstitial ad to
 * RewardInterstitialAgent.reportPaidEvent. It keeps the exact ad it was bound to rather than
 * reading the agent's field. Revenue is therefore reported with that ad's response info even after
 * a later load replaces the agent's ad.
 */
package com.prisario.adv.base;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

public final class RewardInterstitialPaidListener implements OnPaidEventListener {
    public final RewardInterstitialAgent agent;
    public final RewardedInterstitialAd rewardedInterstitialAd;

    public RewardInterstitialPaidListener(RewardInterstitialAgent agent, RewardedInterstitialAd rewardedInterstitialAd) {
        this.agent = agent;
        this.rewardedInterstitialAd = rewardedInterstitialAd;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        RewardInterstitialAgent.reportPaidEvent(agent, rewardedInterstitialAd, value);
    }
}
