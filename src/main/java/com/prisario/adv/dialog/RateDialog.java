/*
 * Builds and shows the rate dialog and tracks the last one in a static field. show first closes a
 * tracked dialog of the same activity. dismissDialogInActivity closes the tracked dialog only when
 * its owner matches.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.prisario.photoeditor.R;

/**
 * Asks the user to rate the app; "Rate" opens its store page.
 */
public class RateDialog {
    private static AlertDialog sShown;

    public static void show(Activity activity) {
        dismissDialogInActivity(activity);
        sShown = new AlertDialog.Builder(activity)
                .setMessage(R.string.adv_rate_message)
                .setPositiveButton(R.string.adv_rate, (dialog, which) -> {
                    try {
                        // The market scheme opens a store app on this package's page; with no
                        // store app, the exception is caught and the tap does nothing.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        // No store app on this device.
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The owner is set so that dismissDialogInActivity can match it.
        sShown.setOwnerActivity(activity);
        sShown.show();
    }

    public static void dismissDialogInActivity(Activity activity) {
        if (sShown != null && sShown.getOwnerActivity() == activity) {
            sShown.dismiss();
            sShown = null;
        }
    }
}
