// Stand-in for the Google Mobile Ads SDK's RewardItem; no reward is earned here.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
