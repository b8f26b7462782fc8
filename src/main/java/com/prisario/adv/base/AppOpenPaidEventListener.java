/*
 * Forwards paid events of one app open ad to AppOpenAdAgent.reportPaidEvent, carrying the agent
 * and the ad captured when setPaidListener attaches it.
 */
package com.prisario.adv.base;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenPaidEventListener implements OnPaidEventListener {
    public final AppOpenAdAgent agent;
    public final AppOpenAd appOpenAd;

    public AppOpenPaidEventListener(AppOpenAdAgent appOpenAdAgent, AppOpenAd appOpenAd2) {
        agent = appOpenAdAgent;
        appOpenAd = appOpenAd2;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AppOpenAdAgent.reportPaidEvent(agent, appOpenAd, adValue);
    }
}
