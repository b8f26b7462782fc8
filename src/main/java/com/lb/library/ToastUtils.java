/*
 * Every public method ends in the private show, which builds a short toast and, for a positive
 * duration, cancels it after that many milliseconds; the work runs at once on the main thread or
 * is posted through TaskExecutor from any other thread.
 */
package com.lb.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts, shown on the main thread from any thread. */
public class ToastUtils {

    /**
     * A duration of 0 or less leaves the toast at LENGTH_SHORT; a duration of 800 cancels it 800
     * ms after it is shown.
     */
    private static void show(Context context, CharSequence text, int durationMillis) {
        Runnable task = () -> {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
            if (durationMillis > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, durationMillis);
            }
        };
        // On the main thread the toast shows synchronously; a toast built off a looper thread
        // fails, so other threads post the task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            TaskExecutor.getInstance().post(task);
        }
    }

    public static void showToast(Context context, String text) {
        show(context, text, 0);
    }

    public static void showToast(Context context, int resId) {
        show(context, context.getText(resId), 0);
    }

    /**
     * Same as showToast with a resource id, so the toast keeps its default length.
     */
    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    /** Shows the text for durationMillis only. */
    public static void show(Context context, int resId, int durationMillis) {
        show(context, context.getText(resId), durationMillis);
    }
}
