/*
 * Forwards paid events for one native ad to NativeAgent.reportPaidEvent. It keeps the exact ad it
 * was bound to, so revenue uses that ad's response info even after the agent holds a newer ad.
 */
package com.prisario.adv.base;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

public final class NativePaidListener implements OnPaidEventListener {
    public final NativeAgent agent;
    public final NativeAd nativeAd;

    public NativePaidListener(NativeAgent agent, NativeAd nativeAd) {
        this.agent = agent;
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        NativeAgent.reportPaidEvent(agent, nativeAd, value);
    }
}
