package com.prisario.photoeditor.activity;

import com.prisario.adv.base.BaseFullNativeAdActivity;
import com.lb.library.AndroidUtil;

public class FullNativeAdActivity extends BaseFullNativeAdActivity {
    @Override
    protected void doNextOperation() {
        AndroidUtil.start(this, LanguageActivity.class);
        finish();
    }
}
