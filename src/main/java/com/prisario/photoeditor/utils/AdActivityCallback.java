package com.prisario.photoeditor.utils;

import com.lb.library.Callbacks;

import adconfig.ActivityFilter;

/**
 * The type Ad activity callback.
 */
public final class AdActivityCallback implements Callbacks.ImagePickCallback {
    /**
     * Instantiates a new Ad activity callback.
     */
    public AdActivityCallback() {
    }

    @Override
    public final void accept(Object object) {
        // Activity callback set in AdManager.initAds; any object that is not an ActivityFilter
        // throws ClassCastException.
        AdManager.registerFeedbackActivity((ActivityFilter) object);
    }
}
