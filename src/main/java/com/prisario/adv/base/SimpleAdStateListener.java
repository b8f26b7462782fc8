/*
 * AdStateListener with empty callbacks, so users override only those they need, as AdController
 * does with onAdClosed.
 */
package com.prisario.adv.base;

public class SimpleAdStateListener implements AdStateListener {
    @Override
    public void onAdLoaded(boolean success) {
    }

    @Override
    public void onAdUsed() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }
}
