/*
 * Routes debug and error messages to android.util.Log under the caller's tag; the alias methods
 * delegate to log or error.
 */
package com.lb.library;

import android.util.Log;

/** The app's log switch; every method logs only while it is on. */
public class LogConfig {
    /**
     * Starts false, so nothing is logged until some code sets it.
     */
    public static boolean enabled;

    public static void log(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, Throwable e) {
        if (enabled) {
            Log.e(tag, String.valueOf(e.getMessage()), e);
        }
    }

    public static void logError(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }
}
