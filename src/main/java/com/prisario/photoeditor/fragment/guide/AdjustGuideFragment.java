/*
 * Inflates the adjust guide layout, pads its status-bar spacer to the status bar height, and
 * closes itself when tapped.
 */
package com.prisario.photoeditor.fragment.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.SystemBarUtil;

public class AdjustGuideFragment extends BaseFragment {
    private static final String TAG = "AdjustGuideFragment";

    @Override
    protected int getViewLayoutId() {
        return LayoutRes.fragmentAdjustGuide;
    }

    @Override
    protected void onBindView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        SystemBarUtil.fitStatusBarHeight(view.findViewById(IdRes.statusBarSpace));
        // The listener sits on the root view, so a tap anywhere that no child consumes triggers
        // back navigation.
        view.setOnClickListener(v -> onBackPressed());
    }
}
