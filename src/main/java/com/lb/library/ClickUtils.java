package com.lb.library;

import android.os.SystemClock;

/** A global guard against double clicks: one click is let through per interval. */
public class ClickUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime = -INTERVAL;
    private static Object application;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // A new Application (each test host's) starts afresh.
        Object current = ApplicationHolder.getInstance().getContext();
        if (current == application && now - lastClickTime < INTERVAL) {
            return false;
        }
        application = current;
        lastClickTime = now;
        return true;
    }

    public static boolean isValidClick() {
        return canClick();
    }
}
