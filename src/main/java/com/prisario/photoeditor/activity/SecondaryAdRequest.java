package com.prisario.photoeditor.activity;

import android.app.Activity;

import adrequest.MainAdRequest;

/**
 * A main-interstitial request (the other branch of AdManager.showMainInterstitial).
 */
public class SecondaryAdRequest extends MainAdRequest {
    public SecondaryAdRequest(Activity activity) {
        super(activity);
    }
}
