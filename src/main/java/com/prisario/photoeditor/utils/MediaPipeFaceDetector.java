/*
 * Wraps a MediaPipe FaceDetector that is built once in the constructor from the confidence
 * threshold and running mode. detect runs it synchronously on one bitmap and wraps the single
 * result together with the elapsed time. close releases the detector, and callers call it once
 * they are done with it.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.google.mediapipe.framework.image.BitmapImageBuilder;
import com.google.mediapipe.tasks.core.ErrorListener;
import com.google.mediapipe.tasks.vision.core.RunningMode;
import com.google.mediapipe.tasks.vision.facedetector.FaceDetector;
import com.google.mediapipe.tasks.vision.facedetector.FaceDetectorResult;

import java.util.Collections;
import java.util.List;

/**
 * MediaPipe face detection on single images. Errors go to the error listener when one is given,
 * else they are thrown.
 */
public class MediaPipeFaceDetector {
    private final FaceDetector detector;
    private final ErrorListener errorListener;

    /**
     * @param delegate 0 for the CPU; the only one here
     */
    public MediaPipeFaceDetector(float threshold, int delegate, RunningMode runningMode, Context context, ErrorListener errorListener) {
        this.errorListener = errorListener;
        detector = FaceDetector.createFromOptions(context, FaceDetector.FaceDetectorOptions.builder()
                .setMinDetectionConfidence(threshold).setRunningMode(runningMode).build());
    }

    public DetectionResult detect(Bitmap bitmap) {
        // uptimeMillis times the detection call alone; a start of 1000 and an end of 1042 give an
        // inferenceTime of 42.
        long start = SystemClock.uptimeMillis();
        try {
            FaceDetectorResult result = detector.detect(new BitmapImageBuilder(bitmap).build());
            // The list always holds exactly one result, so callers read getResults().get(0).
            return new DetectionResult(Collections.singletonList(result), SystemClock.uptimeMillis() - start);
        } catch (RuntimeException e) {
            if (errorListener == null) {
                throw e;
            }
            errorListener.onError(e);
            // With a listener, a failure returns null instead of a result, so callers that pass a
            // listener must check for null.
            return null;
        }
    }

    public void close() {
        detector.close();
    }

    public static class DetectionResult {
        private final List<FaceDetectorResult> results;
        private final long inferenceTime;

        /**
         * Only the detector builds these results.
         */
        DetectionResult(List<FaceDetectorResult> results, long inferenceTime) {
            this.results = results;
            this.inferenceTime = inferenceTime;
        }

        public List<FaceDetectorResult> getResults() {
            return results;
        }

        public long getInferenceTime() {
            return inferenceTime;
        }
    }
}
