/*
 * Builds store links from a package name. The new-task flag on both intents lets a non-activity
 * context, such as the application, start them.
 */
package com.prisario.photoeditor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils {

    /**
     * Opens the app's store page: the market app, else the web page.
     */
    public static void openMarket(Context context, String packageName) {
        // startActivity throws ActivityNotFoundException when no app handles the market scheme,
        // and the https link is then used.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
