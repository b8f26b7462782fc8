package com.prisario.adv.base;

/**
 * Told of an ad agent's state changes (see BaseAdAgent).
 */
public interface AdStateListener {
    void onAdLoaded(boolean success);

    void onAdUsed();

    void onAdOpened();

    void onAdClosed();
}
