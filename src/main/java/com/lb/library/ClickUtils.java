package com.lb.library;

import android.os.SystemClock;

/** A global guard against double clicks: one click is let through per interval. */
public class ClickUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime = -INTERVAL;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last click belongs to a new boot or process: the click passes.
        if (now - lastClickTime < INTERVAL && now >= lastClickTime) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isValidClick() {
        return canClick();
    }
}
