package com.prisario.photoeditor.activity;

import android.app.Activity;

import adrequest.MainAdRequest;

/**
 * A main-interstitial request (the main branch of AdManager.showMainInterstitial).
 */
public class PrimaryAdRequest extends MainAdRequest {
    public PrimaryAdRequest(Activity activity) {
        super(activity);
    }
}
