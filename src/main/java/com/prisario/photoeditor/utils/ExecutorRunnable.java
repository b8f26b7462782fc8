/*
 * Defers one capture call. The constructor stores a helper, output options, an executor and a
 * saved-image callback, and run passes them unchanged to captureImage on whatever thread executes
 * it.
 */
package com.prisario.photoeditor.utils;

import java.util.concurrent.Executor;

/**
 * Holds the four arguments so FaceCameraHelper.captureImage can run later as a Runnable; run
 * only forwards them.
 */
public final class ExecutorRunnable implements Runnable {
    public final FaceCameraHelper loader;

    public ExecutorRunnable(FaceCameraHelper faceCameraLoader, androidx.camera.core.ImageCapture.OutputFileOptions callback, Executor executor, androidx.camera.core.ImageCapture.OnImageSavedCallback listener) {
        this.loader = faceCameraLoader;
        this.callback = callback;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // All fields are final, so every run of an instance repeats exactly the same call.
        this.loader.captureImage(this.callback, this.executor, this.listener);
    }

    public final androidx.camera.core.ImageCapture.OutputFileOptions callback;

    public final Executor executor;

    public final androidx.camera.core.ImageCapture.OnImageSavedCallback listener;
}
