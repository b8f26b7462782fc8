// Stand-in for MediaPipe's FaceLandmarkerResult, a type the app's listeners name; no landmarker runs here.
package com.google.mediapipe.tasks.vision.facelandmarker;

import com.google.mediapipe.tasks.core.TaskResult;

public final class FaceLandmarkerResult implements TaskResult {
    private FaceLandmarkerResult() {
    }
}
