/*
 * Gives the canvas shadow a working drawBitmap through a matrix by resampling pixels itself. The
 * constructor and setBitmap both record the bitmap being drawn on. drawBitmap first runs the
 * legacy behaviour, then maps the centre of each target pixel back through the inverted matrix.
 * Where that lands on a source pixel with non-zero alpha, it copies that pixel.
 */
package com.prisario.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

// The host's default graphics mode draws no pixels through a matrix: this canvas copies the
// opaque source pixels (nearest one) onto its bitmap. Use with @Config(shadows = ShadowPixelCanvas.class).
@Implements(Canvas.class)
public class ShadowPixelCanvas extends ShadowLegacyCanvas {
    /**
     * The bitmap drawn on; while it is null, drawBitmap adds nothing to the legacy draw.
     */
    private Bitmap target;

    @Override
    @Implementation
    protected void __constructor__(Bitmap bitmap) {
        super.__constructor__(bitmap);
        target = bitmap;
    }

    @Override
    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        target = bitmap;
    }

    @Override
    @Implementation
    protected void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        super.drawBitmap(bitmap, matrix, paint);
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one with a zero scale, leaves the target as
        // the legacy draw left it.
        if (target == null || !matrix.invert(inverse)) {
            return;
        }
        int w = target.getWidth();
        int h = target.getHeight();
        float[] points = new float[w * h * 2];
        for (int i = 0; i < w * h; i++) {
            // Pixel centres: for w = 4, index 5 becomes (1.5, 1.5).
            points[i * 2] = i % w + 0.5f;
            points[i * 2 + 1] = i / w + 0.5f;
        }
        inverse.mapPoints(points);
        int[] pixels = new int[w * h];
        target.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < w * h; i++) {
            // Floor rather than a bare cast, so a point at -0.3 gives -1 and falls outside instead
            // of onto column 0.
            int x = (int) Math.floor(points[i * 2]);
            int y = (int) Math.floor(points[i * 2 + 1]);
            // Transparent or out-of-range source pixels keep the target pixel already there.
            if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight() && bitmap.getPixel(x, y) >>> 24 != 0) {
                pixels[i] = bitmap.getPixel(x, y);
            }
        }
        target.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
