/*
 * Forwards clicks on the next button to BaseFullNativeAdActivity.onNextClick, which calls the
 * activity's doNextOperation.
 */
package com.prisario.adv.base;

import android.view.View;

public final class FullNativeAdClickListener implements View.OnClickListener {
    public final BaseFullNativeAdActivity activity;

    public FullNativeAdClickListener(BaseFullNativeAdActivity baseFullNativeAdActivity) {
        activity = baseFullNativeAdActivity;
    }

    @Override
    public final void onClick(View view) {
        BaseFullNativeAdActivity.onNextClick(activity, view);
    }
}
