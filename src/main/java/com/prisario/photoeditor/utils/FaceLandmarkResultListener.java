/*
 * Adapts the MediaPipe result callback to the FaceLandmarkHelper given at construction, forwarding
 * each result and its input image to handleResult.
 */
package com.prisario.photoeditor.utils;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.OutputHandler;
import com.google.mediapipe.tasks.core.TaskResult;
import com.google.mediapipe.tasks.vision.facelandmarker.FaceLandmarkerResult;

public final class FaceLandmarkResultListener implements OutputHandler.ResultListener {
    public final FaceLandmarkHelper helper;

    public FaceLandmarkResultListener(FaceLandmarkHelper helper) {
        this.helper = helper;
    }
    @Override
    public final void run(TaskResult taskResult, Object o) {
        // These casts assume a face landmarker task; any other result type fails with a
        // ClassCastException.
        helper.handleResult((FaceLandmarkerResult)
                taskResult, (MPImage) o);
    }
}
