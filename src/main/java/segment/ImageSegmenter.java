/*
 * Cuts a person out of a bitmap. Each call builds a MediaPipe image segmenter in IMAGE mode, runs
 * it once on the bitmap in ARGB_8888 form and scales every pixel's alpha by the first confidence
 * mask. The segmenter lives only for that call and is closed in the finally block, so no state is
 * kept between calls.
 */
package segment;

import android.graphics.Bitmap;

import com.google.mediapipe.framework.image.BitmapImageBuilder;
import com.google.mediapipe.framework.image.ByteBufferExtractor;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.vision.core.RunningMode;
import com.google.mediapipe.tasks.vision.imagesegmenter.ImageSegmenterResult;
import com.lb.library.ApplicationHolder;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Person segmentation: the subject kept, the background made transparent, by MediaPipe's
 * person confidence mask.
 */
public class ImageSegmenter {

    /**
     * Gives a new ARGB_8888 bitmap whose alpha is the person confidence of each pixel, or null when
     * the segmenter gives no mask.
     */
    public static Bitmap segment(Bitmap bitmap) {
        // Created before the try block, so the finally block only closes a segmenter that exists.
        com.google.mediapipe.tasks.vision.imagesegmenter.ImageSegmenter segmenter =
                com.google.mediapipe.tasks.vision.imagesegmenter.ImageSegmenter.createFromOptions(
                        ApplicationHolder.getInstance().getContext(),
                        com.google.mediapipe.tasks.vision.imagesegmenter.ImageSegmenter.ImageSegmenterOptions.builder()
                                .setRunningMode(RunningMode.IMAGE).build());
        try {
            // The segmenter is given ARGB_8888 pixels: an input already in that config is used as
            // is, others get an immutable copy, and the caller's bitmap is not changed.
            Bitmap source = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
            ImageSegmenterResult result = segmenter.segment(new BitmapImageBuilder(source).build());
            // With no confidence masks the method returns null; the finally block still closes the
            // segmenter.
            List<MPImage> masks = result.confidenceMasks().orElse(null);
            if (masks == null || masks.isEmpty()) {
                return null;
            }
            // Only the first mask is read, one float per pixel in row order, so it must hold width
            // × height floats.
            ByteBuffer mask = ByteBufferExtractor.extract(masks.get(0));
            int width = source.getWidth();
            int height = source.getHeight();
            int[] pixels = new int[width * height];
            source.getPixels(pixels, 0, width, 0, 0, width, height);
            // Rewinds to position 0, so the relative getFloat reads below start at the first
            // pixel.
            mask.rewind();
            for (int i = 0; i < pixels.length; i++) {
                // Multiplies the existing alpha by the confidence, so 0.5 on an opaque pixel gives
                // round(0.5 × 255) = 128 and 0 clears it; the colour bits are kept as they were.
                int alpha = Math.round(mask.getFloat() * (pixels[i] >>> 24));
                pixels[i] = (alpha << 24) | (pixels[i] & 0xffffff);
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } finally {
            segmenter.close();
        }
    }
}
