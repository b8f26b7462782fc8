/*
 * Static helpers around Activity: starting one by class, finishing it, starting an intent while
 * swallowing ActivityNotFoundException, and reading layout direction and colours from a Context;
 * startActivitySafely only delegates to startActivity.
 */
package com.lb.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Starting, ending and asking about activities. */
public class ActivityUtil {

    public static boolean isActive(Activity activity) {
        // False for null, and also for an activity that is finishing or already destroyed, so
        // callers can check this before touching its UI.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void start(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a non-Activity context, such as the Application, needs
        // FLAG_ACTIVITY_NEW_TASK; without it the platform throws instead of starting the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void end(Activity activity) {
        activity.finish();
    }

    /** Starts the intent; an intent that no app handles is dropped. */
    public static void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void startActivitySafely(Activity activity, Intent intent) {
        startActivity(activity, intent);
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
