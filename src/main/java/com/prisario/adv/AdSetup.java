/*
 * Setters return this, so the four hooks chain in one expression. The fields are package-private,
 * so AdController reads them directly. None has a default: any hook left unset makes init throw
 * when it calls accept on it.
 */
package com.prisario.adv;

import com.lb.library.Callbacks;

/**
 * The app's hooks that AdController.init calls with its ad strategy, app-open timeout,
 * placement registry and app-open activity filter.
 */
public class AdSetup {
    Callbacks.ImagePickCallback strategyCallback;
    Callbacks.ImagePickCallback timeoutCallback;
    Callbacks.ImagePickCallback placementCallback;
    Callbacks.ImagePickCallback activityCallback;

    public AdSetup setStrategyCallback(Callbacks.ImagePickCallback callback) {
        strategyCallback = callback;
        return this;
    }

    public AdSetup setTimeoutCallback(Callbacks.ImagePickCallback callback) {
        timeoutCallback = callback;
        return this;
    }

    public AdSetup setPlacementCallback(Callbacks.ImagePickCallback callback) {
        placementCallback = callback;
        return this;
    }

    public AdSetup setActivityCallback(Callbacks.ImagePickCallback callback) {
        activityCallback = callback;
        return this;
    }
}
