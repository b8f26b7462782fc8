package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Magic brush: where it passes, pixels whose colour is close to the colour first touched in the
 * stroke are cleared. Size (0-100) sets the brush, strength (0-100) how far a colour may differ.
 */
public class MagicPen extends Pen {
    private int size = 50;
    private int strength = 50;
    private int referenceColor;
    private boolean hasReference;
    private boolean changed;

    public MagicPen(Context context) {
        super(context);
        updateBrush();
    }

    static boolean isSimilar(int a, int b, int tolerance) {
        return Math.abs(Color.red(a) - Color.red(b)) <= tolerance
                && Math.abs(Color.green(a) - Color.green(b)) <= tolerance
                && Math.abs(Color.blue(a) - Color.blue(b)) <= tolerance;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        updateBrush();
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    private void updateBrush() {
        brushSize = (10 + size * 0.6f) * density;
    }

    /**
     * Starts a stroke: the next touched colour becomes the reference.
     */
    public void prepare() {
        hasReference = false;
        changed = false;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Clears the similar pixels under the brush at the bitmap pixel (x, y) and returns the cut-out.
     */
    public Bitmap applyAt(Bitmap original, Bitmap cache, int x, int y) {
        Bitmap result = cache != null && cache.isMutable() ? cache : editableCopy(original, cache);
        int w = result.getWidth();
        int h = result.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return result;
        }
        if (!hasReference) {
            referenceColor = original.getPixel(Math.min(x, original.getWidth() - 1), Math.min(y, original.getHeight() - 1));
            hasReference = true;
        }
        // The picture is fitted to a view about 360dp wide, so a screen pixel covers this many pixels.
        float pixelsPerScreenPixel = Math.max(1, w / (360 * density));
        int r = Math.max(1, (int) (brushSize / 2 / scale * pixelsPerScreenPixel));
        int tolerance = strength * 255 / 100;
        for (int py = Math.max(0, y - r); py <= Math.min(h - 1, y + r); py++) {
            for (int px = Math.max(0, x - r); px <= Math.min(w - 1, x + r); px++) {
                int dx = px - x, dy = py - y;
                if (dx * dx + dy * dy <= r * r) {
                    int pixel = result.getPixel(px, py);
                    if (Color.alpha(pixel) != 0 && isSimilar(pixel, referenceColor, tolerance)) {
                        result.setPixel(px, py, Color.TRANSPARENT);
                        changed = true;
                    }
                }
            }
        }
        return result;
    }

    public void drawBitmap(Canvas canvas, Bitmap original, Bitmap cache, Matrix matrix, Paint paint) {
        drawPicture(canvas, original, cache, matrix, paint);
    }
}
