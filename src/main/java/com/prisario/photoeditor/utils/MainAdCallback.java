package com.prisario.photoeditor.utils;

import com.lb.library.Callbacks;

import adconfig.AdStrategy;

/**
 * The type Main ad callback.
 */
public final class MainAdCallback implements Callbacks.ImagePickCallback {
    /**
     * Instantiates a new Main ad callback.
     */
    public MainAdCallback() {
    }

    /**
     * Strategy callback set in AdManager.initAds; any object that is not an AdStrategy throws
     * ClassCastException.
     */
    @Override
    public final void accept(Object object) {
        AdManager.configureMainAds((AdStrategy) object);
    }
}
