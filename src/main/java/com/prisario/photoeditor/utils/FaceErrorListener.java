/*
 * Forwards MediaPipe task errors to FaceDetectorHelper.dispatchError, together with the helper
 * this listener was created for.
 */
package com.prisario.photoeditor.utils;

import com.google.mediapipe.tasks.core.ErrorListener;

public final class FaceErrorListener implements ErrorListener {
    public final FaceDetectorHelper owner;

    public FaceErrorListener(FaceDetectorHelper helper) {
        this.owner = helper;
    }

    @Override
    public final void onError(RuntimeException runtimeException) {
        FaceDetectorHelper.dispatchError(this.owner, runtimeException);
    }
}
