package com.lb.library;

import android.app.Application;
import android.os.SystemClock;

/** A global guard against double clicks: one click is let through per interval. */
public class ClickUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime = -INTERVAL;
    private static Application application;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // A newer Application (as ApplicationHolder.init replaces one) starts its own clock.
        if (application != ApplicationHolder.getInstance().getApplication()) {
            application = ApplicationHolder.getInstance().getApplication();
            lastClickTime = -INTERVAL;
        }
        if (now - lastClickTime < INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isValidClick() {
        return canClick();
    }
}
