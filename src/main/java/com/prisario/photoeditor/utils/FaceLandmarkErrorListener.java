/*
 * Adapts the MediaPipe error callback by passing each RuntimeException to handleError on the
 * FaceLandmarkHelper given at construction.
 */
package com.prisario.photoeditor.utils;

import com.google.mediapipe.tasks.core.ErrorListener;

public final class FaceLandmarkErrorListener implements ErrorListener {
    public final FaceLandmarkHelper helper;

    public FaceLandmarkErrorListener(FaceLandmarkHelper helper) {
        this.helper = helper;
    }
    @Override
    public final void onError(RuntimeException runtimeException) {
        helper.handleError(runtimeException);
    }
}
