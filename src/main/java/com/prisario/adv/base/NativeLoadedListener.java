/*
 * Adapter that takes each native ad the AdLoader delivers and passes it, with its owning agent, to
 * NativeAgent.onNativeAdLoaded.
 */
package com.prisario.adv.base;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeLoadedListener
        implements NativeAd.OnNativeAdLoadedListener {
    public final NativeAgent agent;

    public NativeLoadedListener(NativeAgent agent) {
        this.agent = agent;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAgent.onNativeAdLoaded(agent, nativeAd);
    }
}
