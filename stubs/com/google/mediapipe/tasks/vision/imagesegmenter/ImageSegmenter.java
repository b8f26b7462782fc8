// Stand-in for MediaPipe's person ImageSegmenter (no model runs here): masks by colour distance from the background colour.
package com.google.mediapipe.tasks.vision.imagesegmenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.mediapipe.framework.image.BitmapExtractor;
import com.google.mediapipe.framework.image.ByteBufferImageBuilder;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.vision.core.RunningMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;

public final class ImageSegmenter {
    /** Colour distances up to NEAR count as background, from FAR on as the person. */
    private static final double NEAR = 30;
    private static final double FAR = 90;

    private ImageSegmenter() {
    }

    public static ImageSegmenter createFromOptions(Context context, ImageSegmenterOptions options) {
        return new ImageSegmenter();
    }

    /**
     * One confidence mask: a float per pixel, row by row, from 0 (background) to 1 (person). The
     * background colour is the per-channel median of the top row and the side columns, where a
     * portrait shows the backdrop (the bottom row often shows the shoulders).
     */
    public ImageSegmenterResult segment(MPImage image) {
        Bitmap bitmap = BitmapExtractor.extract(image);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int count = width + 2 * height;
        int[][] border = new int[3][count];
        for (int i = 0; i < count; i++) {
            int color = i < width ? pixels[i] : pixels[((i - width) % height) * width + (i < width + height ? 0 : width - 1)];
            border[0][i] = (color >> 16) & 0xff;
            border[1][i] = (color >> 8) & 0xff;
            border[2][i] = color & 0xff;
        }
        int[] background = new int[3];
        for (int c = 0; c < 3; c++) {
            Arrays.sort(border[c]);
            background[c] = border[c][count / 2];
        }
        ByteBuffer mask = ByteBuffer.allocate(pixels.length * 4).order(ByteOrder.nativeOrder());
        for (int color : pixels) {
            double dr = ((color >> 16) & 0xff) - background[0];
            double dg = ((color >> 8) & 0xff) - background[1];
            double db = (color & 0xff) - background[2];
            double distance = Math.sqrt(dr * dr + dg * dg + db * db);
            mask.putFloat((float) Math.min(1, Math.max(0, (distance - NEAR) / (FAR - NEAR))));
        }
        mask.rewind();
        return new ImageSegmenterResult(Collections.singletonList(new ByteBufferImageBuilder(mask, width, height).build()));
    }

    public void close() {
    }

    public static final class ImageSegmenterOptions {
        private ImageSegmenterOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            /** Only IMAGE exists here. */
            public Builder setRunningMode(RunningMode runningMode) {
                return this;
            }

            public ImageSegmenterOptions build() {
                return new ImageSegmenterOptions();
            }
        }
    }
}
