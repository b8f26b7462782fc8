/*
 * Once the full-screen native ad is done, doNextOperation opens LanguageActivity and finishes this
 * screen.
 */
package com.prisario.photoeditor.activity;

import com.prisario.adv.base.BaseFullNativeAdActivity;
import com.lb.library.ActivityUtil;

public class FullNativeAdActivity extends BaseFullNativeAdActivity {
    @Override
    protected void doNextOperation() {
        ActivityUtil.start(this, LanguageActivity.class);
        finish();
    }
}
