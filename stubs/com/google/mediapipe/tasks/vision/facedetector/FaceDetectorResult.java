// Stand-in for MediaPipe's FaceDetectorResult: the faces found in one image.
package com.google.mediapipe.tasks.vision.facedetector;

import com.google.mediapipe.tasks.components.containers.Detection;
import com.google.mediapipe.tasks.core.TaskResult;

import java.util.List;

/**
 * Carries no timestamp, unlike MediaPipe's result, which reports one.
 */
public final class FaceDetectorResult implements TaskResult {
    private final List<Detection> detections;

    FaceDetectorResult(List<Detection> detections) {
        this.detections = detections;
    }

    public List<Detection> detections() {
        return detections;
    }
}
