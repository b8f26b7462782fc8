/*
 * Forwards paid events of one banner AdView to BannerAdAgent.reportPaidEvent, which reports only
 * when the view has response info.
 */
package com.prisario.adv.base;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;

public final class BannerPaidEventListener implements OnPaidEventListener {
    public final BannerAdAgent agent;
    public final AdView adView;

    public BannerPaidEventListener(BannerAdAgent bannerAdAgent, AdView adView) {
        agent = bannerAdAgent;
        this.adView = adView;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        BannerAdAgent.reportPaidEvent(agent, adView, adValue);
    }
}
