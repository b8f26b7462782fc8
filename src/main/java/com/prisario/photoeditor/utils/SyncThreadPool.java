/*
 * Provides one shared executor with a single core thread and a maximum of one, created lazily, so
 * tasks submitted through it run one at a time.
 */
package com.prisario.photoeditor.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import executor.BackgroundExecutor;
import executor.NamedThreadFactory;
import executor.TaskQueue;

/**
 * 单线程线程池
 */
public abstract class SyncThreadPool extends BackgroundExecutor {

    private static volatile ThreadPoolExecutor executor;
    public static Executor getExecutor() {
        // Double-checked under a lock on BackgroundExecutor.class, so only one executor is ever
        // built.
        if (executor == null) {
            synchronized (BackgroundExecutor.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new TaskQueue(),
                            new NamedThreadFactory("l-sync"));
                }
            }
        }
        return executor;
    }
}
