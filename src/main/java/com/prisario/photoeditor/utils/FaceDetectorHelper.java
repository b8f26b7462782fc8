/*
 * Decides whether a bitmap shows a face. containsFace copies the bitmap to RGB_565 with even
 * dimensions, runs a one-shot MediaPipeFaceDetector in image mode, and reports whether its single
 * result holds any detection. If anything in that path throws, the same prepared copy goes to the
 * platform android.media.FaceDetector instead. dispatchResult and dispatchError only write log
 * lines.
 */
package com.prisario.photoeditor.utils;

import android.graphics.Bitmap;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.vision.core.RunningMode;
import com.google.mediapipe.tasks.vision.facedetector.FaceDetectorResult;
import com.lb.library.ApplicationHolder;
import com.lb.library.LogConfig;

/**
 * 面部识别
 */
public abstract class FaceDetectorHelper {

    public static boolean containsFace(Bitmap bitmap) {
        // Works on a copy, so the caller's bitmap is left unchanged; the platform fallback
        // detector needs 565 pixels.
        Bitmap bitmap2 = bitmap.copy(Bitmap.Config.RGB_565, false);
        int width = bitmap2.getWidth();
        int height = bitmap2.getHeight();
        // Odd sizes gain one pixel by scaling, so a 301×200 bitmap becomes 302×200.
        if (width % 2 == 1 || height % 2 == 1) {
            bitmap2 = Bitmap.createScaledBitmap(bitmap2, width % 2 == 1 ? width + 1 : width, height % 2 == 1 ? height + 1 : height, false);
        }
        try {
            MediaPipeFaceDetector faceDetector =
                    new MediaPipeFaceDetector(0.5f, 0, RunningMode.IMAGE, ApplicationHolder.getInstance().getContext(), null);
            MediaPipeFaceDetector.DetectionResult result;
            try {
                result = faceDetector.detect(bitmap2);
            } finally {
                faceDetector.close();
            }
            // Anything other than exactly one result entry counts as no face.
            FaceDetectorResult detectionResult = result != null && result.getResults().size() == 1 ? (FaceDetectorResult) result.getResults().get(0) : null;
            boolean containsFace = detectionResult != null && detectionResult.detections().size() > 0;
            if (containsFace) {
                LogConfig.log("FaceDetectorHelper", String.format("%d ms", result.getInferenceTime()));
            }
            return containsFace;
        } catch (Throwable throwable) {
            LogConfig.log("myLog", throwable.getMessage());
            android.media.FaceDetector faceDetector = new android.media.FaceDetector(bitmap2.getWidth(), bitmap2.getHeight(), 1);
            android.media.FaceDetector.Face[] myFace = new android.media.FaceDetector.Face[1];
            int faceCount = faceDetector.findFaces(bitmap2, myFace);//从一连串的 bitmap 识别出人脸的个数和每个人脸的信息
            LogConfig.log("myLog", "number==" + faceCount);
            // The fallback searches for at most one face, so this is true exactly when that face
            // is found.
            return faceCount == 1;
        }
    }

    /**
     * An alias of containsFace with identical behavior.
     */
    public static boolean hasFace(Bitmap bitmap) {
        return containsFace(bitmap);
    }

    /**
     * helper and image are not read; only the detection count is logged.
     */
    static void dispatchResult(FaceDetectorHelper helper, FaceDetectorResult result, MPImage image) {
        LogConfig.log("FaceDetectorHelper", result.detections().size() + " faces");
    }

    static void dispatchError(FaceDetectorHelper helper, RuntimeException e) {
        LogConfig.log("FaceDetectorHelper", e.getMessage());
    }
}
