/*
 * Shows a native ad layout in a dialog sized to 90% of the screen width and 70% of the screen
 * height, on a transparent background with heavy dimming. The close button's NativeADCloseListener
 * calls onCloseClicked, which reaches the private closeDialog and dismisses the dialog.
 */
package com.prisario.photoeditor.dialog;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.base.BaseDialog;
import com.lb.library.ScreenUtil;

public class NativeADDialog extends BaseDialog {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View decorView = LayoutInflater.from(getContext()).inflate(LayoutRes.dialog_native_ad, null);
        decorView.findViewById(IdRes.native_ad_close).setOnClickListener(new NativeADCloseListener(this));
        return decorView;
    }

    @Override
    public boolean isNavigationBarsHidden() {
        return true;
    }

    @Override
    protected int getWidth(Configuration newConfig) {
        // Example: a 1080 px wide screen gives (int)(1080 * 0.9f) = 972.
        return (int) (ScreenUtil.getScreenWidth(mActivity) * 0.9f);
    }

    @Override
    protected int getHeight(Configuration newConfig) {
        // Example: a 2400 px tall screen gives 1680; the cast drops any fraction.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.7f);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        // Transparent, so only the inflated layout's own drawing is visible around the content.
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected float getDimAmount() {
        return 0.8f;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return super.isCanceledOnTouchOutside();
    }

    private void closeDialog(View view) {
        dismiss();
    }

    public static void onCloseClicked(NativeADDialog nativeDialog, View view) {
        // Static entry point so that the listener can reach the private closeDialog.
        nativeDialog.closeDialog(view);
    }

}
