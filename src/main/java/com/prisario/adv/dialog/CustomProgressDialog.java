/*
 * A non-cancelable dialog showing a spinner. The last one shown is kept in a static field, so
 * dismissDialogInActivity can close it when given its owner activity.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A progress dialog over an activity, dismissed when that activity goes.
 */
public class CustomProgressDialog extends Dialog {
    /**
     * Only one dialog is tracked: showing another replaces it here.
     */
    private static CustomProgressDialog sShown;

    public CustomProgressDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }

    @Override
    public void show() {
        super.show();
        sShown = this;
    }

    public static void dismissDialogInActivity(Activity activity) {
        if (sShown != null && sShown.getOwnerActivity() == activity) {
            sShown.dismiss();
            sShown = null;
        }
    }
}
