/*
 * Shows a white, rounded confirmation dialog after feedback is sent. Its one button closes the
 * dialog and then finishes the hosting activity, so the user also leaves the screen that opened
 * it. Instances come from create(), and the BDialog base builds the window from the background
 * drawable and dim amount returned by the overrides here.
 */
package com.prisario.photoeditor.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;

public class DialogFeedbackCompleted extends BDialog<BaseActivity> {
    public static DialogFeedbackCompleted create() {
        return new DialogFeedbackCompleted();
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        // The 24dp corner radius is converted to pixels for the current screen density, so the
        // corners look the same on every display.
        return DrawableUtil.createRectDrawable(DensityUtil.dpToPx(mActivity, 24), Color.WHITE);
    }

    @Override
    protected float getDimAmount() {
        // At 0.7 the content behind the dialog is darkened strongly.
        return 0.7f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout params of the XML root, so the dialog
        // window decides the final size.
        @SuppressLint("InflateParams")
        View view = inflater.inflate(LayoutRes.dialog_feedback_completed, null);
        TextView textView = view.findViewById(IdRes.feedback_completed_confirm);
        textView.setOnClickListener(view1 -> {
            dismiss();
            // Finishing mActivity, not only dismissing, is what takes the user off the screen that
            // showed this dialog.
            mActivity.finish();
        });
        textView.setTextColor(Color.WHITE);
        // The 1000f radius is far larger than any button height, so the corners round as far as
        // the shape allows.
        textView.setBackground(DrawableUtil.createShadowDrawable(mActivity.getResources().getColor(ColorRes.theme_color), 0x33FFFFFF, 1000f));
        return view;
    }
}
