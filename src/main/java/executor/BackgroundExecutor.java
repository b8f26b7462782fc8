/*
 * Runs tasks on one lazily built, fixed-size thread pool shared by every caller. execute, called
 * on the singleton or through the static getExecutor, sends each task to that same pool, whose
 * threads are named l-background-1, -2 and so on. isMainThread tests whether the caller is on the
 * UI looper.
 */
package executor;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The shared pool of worker threads for work off the main thread.
 */
public class BackgroundExecutor implements Executor {
    private static final BackgroundExecutor instance = new BackgroundExecutor();
    private static ThreadPoolExecutor executor;

    protected BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public static Executor getExecutor() {
        synchronized (BackgroundExecutor.class) {
            if (executor == null) {
                // At least two threads even on a one-core device; on eight cores, eight.
                int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
                executor = new ThreadPoolExecutor(threads, threads, 1, TimeUnit.MINUTES,
                        new LinkedBlockingQueue<>(), new NamedThreadFactory("l-background"));
                // Idle core threads end after a minute, so an unused pool holds no threads.
                executor.allowCoreThreadTimeOut(true);
            }
            return executor;
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void execute(Runnable task) {
        getExecutor().execute(task);
    }
}
