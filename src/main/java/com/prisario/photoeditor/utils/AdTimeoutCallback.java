package com.prisario.photoeditor.utils;

import com.lb.library.Callbacks;

import adconfig.TimeoutConfig;

/**
 * The type Ad timeout callback.
 */
public final class AdTimeoutCallback implements Callbacks.ImagePickCallback {
    /**
     * Instantiates a new Ad timeout callback.
     */
    public AdTimeoutCallback() {
    }

    @Override
    public final void accept(Object object) {
        // Timeout callback set in AdManager.initAds; any object that is not a TimeoutConfig throws
        // ClassCastException.
        AdManager.setAdTimeout((TimeoutConfig) object);
    }
}
