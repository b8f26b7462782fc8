package com.lb.library;

import android.os.SystemClock;

/** A global guard against double clicks: one click is let through per interval, within one Application. */
public class ClickUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime = -INTERVAL;
    private static Object lastApplication;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        Object application = ApplicationHolder.getInstance().getApplication();
        if (application == lastApplication && now - lastClickTime < INTERVAL) {
            return false;
        }
        lastApplication = application;
        lastClickTime = now;
        return true;
    }

    public static boolean isValidClick() {
        return canClick();
    }
}
