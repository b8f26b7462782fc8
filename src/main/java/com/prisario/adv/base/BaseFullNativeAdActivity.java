/*
 * Base for a full-screen native ad page that is left through doNextOperation, which both the next
 * button and the back key call. Subclasses can swap the layout, but it must contain the
 * AdViewIds.nextButton view.
 */
package com.prisario.adv.base;

import android.os.Bundle;
import android.view.View;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.BaseGiftActivity;
import com.lb.library.SystemBarUtil;

public abstract class BaseFullNativeAdActivity extends BaseGiftActivity {
    protected abstract void doNextOperation();

    protected int getLayoutId() {
        return AdLayoutIds.fullNativeAd;
    }

    @Override
    public void onBackPressed() {
        doNextOperation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemBarUtil.applyTranslucent(this);
        SystemBarUtil.applyFullScreen(this, true);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViewById(AdViewIds.nextButton).setOnClickListener(new FullNativeAdClickListener(this));
    }

    public static void onNextClick(BaseFullNativeAdActivity fullNativeAdActivity, View v) {
        fullNativeAdActivity.doNextOperation();
    }

}
