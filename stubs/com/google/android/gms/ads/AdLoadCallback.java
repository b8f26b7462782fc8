// Stand-in for the Google Mobile Ads SDK's AdLoadCallback: concrete, as the app calls super.
package com.google.android.gms.ads;

public class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
