/*
 * Logs the input image's width and height for each landmarker result, and the message of each
 * error; nothing else is done with the result.
 */
package com.prisario.photoeditor.utils;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.vision.facelandmarker.FaceLandmarkerResult;
import com.lb.library.LogConfig;

/**
 * Receives the face landmarker's output through FaceLandmarkResultListener and
 * FaceLandmarkErrorListener.
 */
public class FaceLandmarkHelper {

    void handleResult(FaceLandmarkerResult result, MPImage input) {
        LogConfig.log("FaceLandmarkHelper", input.getWidth() + "x" + input.getHeight());
    }

    void handleError(RuntimeException e) {
        LogConfig.log("FaceLandmarkHelper", e.getMessage());
    }
}
