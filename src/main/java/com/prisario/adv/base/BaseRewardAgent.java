package com.prisario.adv.base;

import android.content.Context;

/**
 * Common base of the rewarded agents (RewardAgent, RewardInterstitialAgent).
 */
public abstract class BaseRewardAgent extends BaseAdAgent {
    protected BaseRewardAgent(Context context, String group, String adId) {
        super(context, group, adId);
    }
}
