/*
 * Shows a cancellable dialog that explains a permission before it is requested, with a confirm
 * button built around the request runnable and a cancel button. dismissAndRun closes every open
 * CommenBaseDialog and then runs the request. dismissOnClick only closes those dialogs.
 */
package com.prisario.photoeditor.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.utils.TextStyles;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenDialog;
import com.lb.library.permission.PermissionRequest;

/**
 * 解释权限说明对话框
 */
public class PermissionRationaleDialog implements PermissionRequest.RationaleDialogProvider {

    @Override
    public void showRationale(Activity activity, Runnable requestRunnable) {
        CommenDialog.Params builder = new CommenDialog.Params();
        LayoutInflater inflater = activity.getLayoutInflater();
        builder.contentView = inflater.inflate(LayoutRes.dialog_permission_rationale, null);
        TextView button1 = builder.contentView.findViewById(IdRes.btn_positive);
        button1.setOnClickListener(new RationaleConfirmListener(requestRunnable));
        TextStyles.applyWhiteStyle(button1);
        TextView button0 = builder.contentView.findViewById(IdRes.btn_negative);
        button0.setOnClickListener(new RationaleCancelListener());
        TextStyles.applyGrayStyle(button0);
        // Styling is applied after the buttons are wired and before the dialog is shown, so a
        // subclass that overrides applyDialogStyle restyles the dialog before it appears.
        applyDialogStyle(activity, builder);
        CommenDialog.showCommenDialog(activity, builder);
    }

    public static void dismissAndRun(Runnable requestRunnable, View view) {
        // Closing the dialogs first means the rationale dialog is gone before the permission
        // request starts.
        CommenBaseDialog.dismissAll();
        requestRunnable.run();
    }

    public static void dismissOnClick(View view) {
        CommenBaseDialog.dismissAll();
    }

    protected void applyDialogStyle(Activity activity, CommenDialog.Params builder) {
        builder.width = -10;
        builder.height = -2;
        // Unlike the permission dialogs, this one can be dismissed with the back press or an
        // outside tap.
        builder.cancelable = true;
        builder.canceledOnTouchOutside = true;
        builder.dimAmount = 0.5f;
        // White rounded rectangle with a 14 dp corner radius, converted to pixels for this
        // activity.
        builder.background = DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(activity, 14), Color.WHITE);
    }

}
