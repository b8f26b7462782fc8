/*
 * Gives a generic bottom-sheet dialog tied to BaseActivity fixed styling. It has a white
 * background with rounded top corners, a white and transparent navigation bar, window animations
 * set to 0 and a null bottom view.
 */
package com.prisario.photoeditor.dialog.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.base.activity.BBottomSheetDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.ApplicationHolder;
import com.lb.library.DensityUtil;

public class BaseBottomSheetDialog extends BBottomSheetDialog<BaseActivity> {

    @Override
    protected Drawable createBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // 24 dp is converted to pixels through the application context. The array holds x and y
        // radii for the top-left and top-right corners, followed by zeros, so both bottom corners
        // stay square.
        int corners = DensityUtil.dp2px(ApplicationHolder.getInstance().getApplication(), 24f);
        drawable.setCornerRadii(new float[]{corners, corners, corners, corners, 0, 0, 0, 0});
        return drawable;
    }

    @Override
    public int getNavigationBarColor() {
        return Color.WHITE;
    }

    @Override
    protected int getWindowAnimations() {
        return 0;
    }

    @Override
    public boolean isNavigationBarWhite() {
        return true;
    }

    @Override
    public boolean isNavigationTransparent() {
        return true;
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null supplies no bottom view from this class.
        return null;
    }
}
