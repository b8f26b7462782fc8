package com.prisario.photoeditor.utils;

import java.util.concurrent.Executor;

/**
 * Holds the four arguments so FaceCameraHelper.captureImageFor can run later as a Runnable; run
 * only forwards them.
 */
public final class ExecutorRunnable implements Runnable {
    public final FaceCameraHelper loader;

    public ExecutorRunnable(FaceCameraHelper faceCameraLoader, z.v0_2.h_2 callback, Executor executor, z.v0_2.g_2 listener) {
        this.loader = faceCameraLoader;
        this.callback = callback;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void run() {
        FaceCameraHelper.captureImageFor(this.loader, this.callback, this.executor, this.listener);
    }

    public final z.v0_2.h_2 callback;

    public final Executor executor;

    public final z.v0_2.g_2 listener;
}
