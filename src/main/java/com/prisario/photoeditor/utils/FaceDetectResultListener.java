/*
 * Adapts MediaPipe's result callback to FaceDetectorHelper: each result and its input image are
 * cast to FaceDetectorResult and MPImage and passed, with the owning helper, to the static
 * dispatchResult.
 */
package com.prisario.photoeditor.utils;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.OutputHandler;
import com.google.mediapipe.tasks.core.TaskResult;
import com.google.mediapipe.tasks.vision.facedetector.FaceDetectorResult;

public final class FaceDetectResultListener implements OutputHandler.ResultListener {
    public final FaceDetectorHelper owner;

    public FaceDetectResultListener(FaceDetectorHelper helper) {
        this.owner = helper;
    }

    @Override
    public final void run(TaskResult taskResult, Object obj) {
        FaceDetectorHelper.dispatchResult(this.owner, (FaceDetectorResult) taskResult, (MPImage) obj);
    }
}
