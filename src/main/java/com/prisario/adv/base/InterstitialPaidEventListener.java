/*
 * Forwards paid events of one interstitial ad to InterstitialAgent.reportPaidEvent, passing along
 * the agent and the ad captured at construction so the report can name the ad that paid.
 */
package com.prisario.adv.base;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialPaidEventListener implements OnPaidEventListener {
    public final InterstitialAgent agent;
    public final InterstitialAd interstitialAd;

    public InterstitialPaidEventListener(InterstitialAgent interstitialAgent, InterstitialAd interstitialAd2) {
        agent = interstitialAgent;
        interstitialAd = interstitialAd2;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        InterstitialAgent.reportPaidEvent(agent, interstitialAd, adValue);
    }
}
