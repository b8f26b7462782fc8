/*
 * Reads pixel sizes from DisplayMetrics, either the resources' metrics or the full real display,
 * and derives a width fraction and the height less the status bar. The one-argument getters use
 * the resources' metrics.
 */
package com.lb.library;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Screen sizes in pixels. */
public class ScreenUtil {

    /** The real display size when real, else the size the app window may use. */
    private static DisplayMetrics metrics(Context context, boolean real) {
        if (!real) {
            // These metrics can leave out system decoration such as the navigation bar, so they
            // may be smaller than the physical screen.
            return context.getResources().getDisplayMetrics();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return getScreenWidth(context, false);
    }

    public static int getScreenHeight(Context context) {
        return getScreenHeight(context, false);
    }

    public static int getScreenWidth(Context context, boolean real) {
        return metrics(context, real).widthPixels;
    }

    public static int getScreenHeight(Context context, boolean real) {
        return metrics(context, real).heightPixels;
    }

    public static int getScreenWidthRatio(Context context, float ratio) {
        // The cast truncates. For example, 1080 px at a ratio of 0.33 gives 356.4, which returns
        // 356.
        return (int) (getScreenWidth(context) * ratio);
    }

    /** The screen height less the status bar. */
    public static int getAvailableHeight(Context context) {
        return getScreenHeight(context) - SystemBarUtil.getStatusBarHeight(context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
