package com.prisario.photoeditor.utils;

import com.lb.library.Callbacks;

import adconfig.PlacementRegistry;

/**
 * The type Ad placement callback.
 */
public final class AdPlacementCallback implements Callbacks.ImagePickCallback {
    /**
     * Instantiates a new Ad placement callback.
     */
    public AdPlacementCallback() {
    }

    @Override
    public final void accept(Object object) {
        // Placement callback set in AdManager.initAds; any object that is not a PlacementRegistry
        // throws ClassCastException.
        AdManager.registerAdPlacements((PlacementRegistry) object);
    }
}
