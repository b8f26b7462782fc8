// Stand-in for MediaPipe's BitmapExtractor: the Bitmap an MPImage was built from.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

public final class BitmapExtractor {
    private BitmapExtractor() {
    }

    public static Bitmap extract(MPImage image) {
        if (!(image.container instanceof Bitmap)) {
            throw new IllegalArgumentException("The image is not held as a Bitmap");
        }
        return (Bitmap) image.container;
    }
}
