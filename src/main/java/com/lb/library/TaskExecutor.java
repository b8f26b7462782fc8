/*
 * Queues runnables on the main thread through one shared handler; callers on any thread reach it
 * through getInstance.
 */
package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    /**
     * Bound to the main looper rather than the creating thread's, so posted tasks run on the UI
     * thread whichever thread loads the class.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
