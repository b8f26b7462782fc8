/*
 * Modal tip shown around photo selection, with one button that closes it. Taps outside are
 * ignored, so the button is the only way out the layout offers. The window is narrowed to a share
 * of the screen width, and the content behind it is dimmed at half strength.
 */
package com.prisario.photoeditor.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import com.prisario.photoeditor.base.BaseDialog;
import com.prisario.photoeditor.utils.TextStyles;
import com.lb.library.ScreenUtil;

public class DialogSelectPhotoTips extends BaseDialog {
    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    public boolean isNavigationBarsHidden() {
        return mActivity.hideNavigationBar();
    }

    @Override
    public boolean isNavigationTransparent() {
        return true;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // super runs first so that only the width is replaced afterwards: 0.86 of a 1080 px-wide
        // screen is about 928 px.
        params.width = ScreenUtil.getScreenWidthRatio(mActivity, 0.86f);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.dialog_select_photo_tips, null);
        TextView goAlbum = view.findViewById(IdRes.select_photo_tips_confirm);
        // dismissAllowingStateLoss lets the tap close the dialog even after the activity has saved
        // its state.
        goAlbum.setOnClickListener(view1 -> dismissAllowingStateLoss());
        TextStyles.applyWhiteStyle(goAlbum);
        return view;
    }

}
