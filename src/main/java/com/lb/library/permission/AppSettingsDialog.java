/*
 * The Builder collects an activity, optional dialog params and a request code; show fills in a
 * default title and message, sets the buttons and shows the dialog through CommenMaterialDialog.
 * Tapping the positive button starts the system app-details screen for this package, and the
 * settings result comes back to the activity's onActivityResult with that request code.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.dialog.CommenMaterialDialog;
import com.prisario.photoeditor.R;

/**
 * After a lasting permission denial: a dialog whose positive button opens the app's system
 * settings, with the request code, so the activity gets the result in onActivityResult.
 */
public class AppSettingsDialog {
    private final Activity activity;
    private final CommenMaterialDialog.Builder params;
    private final int requestCode;

    private AppSettingsDialog(Activity activity, CommenMaterialDialog.Builder params, int requestCode) {
        this.activity = activity;
        // Without caller params, a fresh Builder with default fields is used.
        this.params = params != null ? params : CommenMaterialDialog.Builder.create(activity);
        this.requestCode = requestCode;
    }

    public void show() {
        // Only a null title or message gets the default string, so text the caller set is kept.
        if (params.title == null) {
            params.title = activity.getString(R.string.lb_settings_title);
        }
        if (params.message == null) {
            params.message = activity.getString(R.string.lb_settings_message);
        }
        // The params object, which may be the caller's, is changed in place: positive text and
        // listener and the negative text are overwritten on every show, while any negative
        // listener the caller set stays.
        params.positiveText = activity.getString(R.string.lb_settings_open);
        params.positiveListener = (dialog, which) -> activity.startActivityForResult(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
        params.negativeText = activity.getString(android.R.string.cancel);
        CommenMaterialDialog.showCommenDialog(activity, params);
    }

    public static class Builder {
        private final Activity activity;
        private CommenMaterialDialog.Builder params;
        /**
         * Stays 0 unless setRequestCode is called.
         */
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogParams(CommenMaterialDialog.Builder params) {
            this.params = params;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, params, requestCode);
        }
    }
}
