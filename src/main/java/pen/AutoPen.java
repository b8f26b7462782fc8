/*
 * Clears, in a copy of a given bitmap, the 4-connected region of opaque pixels whose colour is
 * close to the tapped pixel's, using an explicit stack rather than recursion. setSourceBitmap must
 * come before applyAt, which uses up the bitmap, so every tap needs the source set again. canApply
 * tells whether a source is set, and cancel drops it.
 */
package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Automatic cut-out: a tap clears the connected area of colours like the one tapped (flood fill).
 */
public class AutoPen extends Pen {
    /**
     * This is the allowed difference for each of red, green and blue, checked by
     * MagicPen.isSimilar; alpha is not compared.
     */
    private static final int TOLERANCE = 40;
    private Bitmap source;

    public AutoPen(Context context) {
        super(context);
    }

    public void setSourceBitmap(Bitmap source) {
        this.source = source;
    }

    public boolean canApply() {
        return source != null;
    }

    public void cancel() {
        source = null;
    }

    /**
     * Returns the cut-out with the area around the pixel (x, y) cleared, or null when the point is
     * outside the picture or already transparent.
     */
    public Bitmap applyAt(int x, int y) {
        Bitmap bitmap = source;
        // The source is cleared before the checks, so even a tap that returns null uses it up.
        source = null;
        if (bitmap == null || x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        if (Color.alpha(seed) == 0) {
            return null;
        }
        // A pixel is marked when it is pushed, so it is pushed at most once and the stack never
        // needs more than w * h slots.
        boolean[] seen = new boolean[w * h];
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        seen[y * w + x] = true;
        while (top > 0) {
            int p = stack[--top];
            pixels[p] = 0;
            int px = p % w;
            // Left and right neighbours are dropped at the row edges so the fill cannot wrap. With
            // w = 4, p = 7 sits at x = 3, and p + 1 = 8 would be the first pixel of the next row.
            // Up and down neighbours fall outside the array on the top and bottom rows, and the
            // range check below catches them.
            int[] next = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, p - w, p + w};
            for (int n : next) {
                // Each neighbour is compared with the seed, not with the pixel it was reached
                // from, so a slow gradient cannot carry the fill away from the tapped colour.
                if (n >= 0 && n < pixels.length && !seen[n] && Color.alpha(pixels[n]) != 0 && MagicPen.isSimilar(pixels[n], seed, TOLERANCE)) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    public void drawBitmap(Canvas canvas, Bitmap original, Bitmap cache, Matrix matrix, Paint paint) {
        drawPicture(canvas, original, cache, matrix, paint);
    }
}
