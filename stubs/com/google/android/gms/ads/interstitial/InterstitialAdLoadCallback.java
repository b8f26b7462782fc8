// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback: concrete, as the app calls super.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
