// Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback: concrete, as the app calls super.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
