// Stand-in for MediaPipe's FaceDetector (no model runs here): finds the largest skin-toned region of the image.
package com.google.mediapipe.tasks.vision.facedetector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.google.mediapipe.framework.image.BitmapExtractor;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.components.containers.Detection;
import com.google.mediapipe.tasks.vision.core.RunningMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives at most one face per image and runs no model, where MediaPipe's FaceDetector runs a neural
 * network that can report several faces; close here frees nothing, while MediaPipe's releases the
 * detector's native resources.
 */
public final class FaceDetector {
    /** The image is looked at on a grid of at most this many cells a side. */
    private static final int GRID = 160;
    private final float minDetectionConfidence;

    private FaceDetector(float minDetectionConfidence) {
        this.minDetectionConfidence = minDetectionConfidence;
    }

    public static FaceDetector createFromOptions(Context context, FaceDetectorOptions options) {
        return new FaceDetector(options.minDetectionConfidence);
    }

    /**
     * Gives at most one face: the largest connected region of skin-toned cells, if it covers from
     * 1/200 to 9/10 of the image and fills at least minDetectionConfidence of its bounding box.
     */
    public FaceDetectorResult detect(MPImage image) {
        Bitmap bitmap = BitmapExtractor.extract(image);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, (Math.max(width, height) + GRID - 1) / GRID);
        int cols = (width + step - 1) / step;
        int rows = (height + step - 1) / step;
        boolean[] skin = new boolean[cols * rows];
        int[] line = new int[width];
        for (int row = 0; row < rows; row++) {
            bitmap.getPixels(line, 0, width, 0, row * step, width, 1);
            for (int col = 0; col < cols; col++) {
                skin[row * cols + col] = isSkin(line[col * step]);
            }
        }
        int[] queue = new int[skin.length];
        int bestCount = 0;
        int[] best = null;
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start]) {
                continue;
            }
            // Flood fill; visited cells are cleared so each region is walked once.
            skin[start] = false;
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            int[] box = {cols, rows, -1, -1};
            while (head < tail) {
                int cell = queue[head++];
                int col = cell % cols;
                int row = cell / cols;
                box[0] = Math.min(box[0], col);
                box[1] = Math.min(box[1], row);
                box[2] = Math.max(box[2], col);
                box[3] = Math.max(box[3], row);
                int[] next = {col > 0 ? cell - 1 : -1, col < cols - 1 ? cell + 1 : -1,
                        row > 0 ? cell - cols : -1, row < rows - 1 ? cell + cols : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n]) {
                        skin[n] = false;
                        queue[tail++] = n;
                    }
                }
            }
            if (tail > bestCount) {
                bestCount = tail;
                best = box;
            }
        }
        List<Detection> detections = new ArrayList<>();
        if (best != null) {
            int cells = cols * rows;
            float fill = bestCount / (float) ((best[2] - best[0] + 1) * (best[3] - best[1] + 1));
            // Here minDetectionConfidence bounds how much of its box the region fills, not a model
            // score as in MediaPipe: at 0.5, 60 skin cells in a 10 by 10 box pass.
            if (bestCount * 200 >= cells && bestCount * 10 <= cells * 9 && fill >= minDetectionConfidence) {
                detections.add(new Detection(new RectF(best[0] * step, best[1] * step,
                        Math.min(width, (best[2] + 1) * step), Math.min(height, (best[3] + 1) * step))));
            }
        }
        return new FaceDetectorResult(detections);
    }

    /** Skin tones by their chroma: Cb from 77 to 127 and Cr from 133 to 173. */
    private static boolean isSkin(int color) {
        if (color >>> 24 == 0) {
            return false;
        }
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    public void close() {
    }

    public static final class FaceDetectorOptions {
        private final float minDetectionConfidence;

        private FaceDetectorOptions(float minDetectionConfidence) {
            this.minDetectionConfidence = minDetectionConfidence;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private float minDetectionConfidence = 0.5f;

            public Builder setMinDetectionConfidence(float minDetectionConfidence) {
                this.minDetectionConfidence = minDetectionConfidence;
                return this;
            }

            /** Only IMAGE exists here. */
            public Builder setRunningMode(RunningMode runningMode) {
                return this;
            }

            public FaceDetectorOptions build() {
                return new FaceDetectorOptions(minDetectionConfidence);
            }
        }
    }
}
