/*
 * Forwards paid events for one rewarded ad to RewardAgent.reportPaidEvent. It keeps that ad
 * itself, so the report uses its response info even after the agent holds a newer ad.
 */
package com.prisario.adv.base;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RewardPaidListener implements OnPaidEventListener {
    public final RewardAgent agent;
    public final RewardedAd rewardedAd;

    public RewardPaidListener(RewardAgent agent, RewardedAd rewardedAd) {
        this.agent = agent;
        this.rewardedAd = rewardedAd;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        RewardAgent.reportPaidEvent(agent, rewardedAd, value);
    }
}
