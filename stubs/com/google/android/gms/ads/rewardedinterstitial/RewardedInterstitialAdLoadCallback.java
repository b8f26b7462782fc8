// Stand-in for the Google Mobile Ads SDK's RewardedInterstitialAdLoadCallback: concrete, as the app calls super.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
