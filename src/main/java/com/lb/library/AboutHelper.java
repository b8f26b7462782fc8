/*
 * Builds and shows a one-button dialog whose title is the application's label and whose message is
 * "Version " followed by the package's versionName, as read from PackageManager.
 */
package com.lb.library;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

/** The "about app" dialog: the app's name and version. */
public class AboutHelper {

    public static void showAbout(Activity activity) {
        // Stays empty when the package lookup fails, so the message then reads only "Version ".
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("Version " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
