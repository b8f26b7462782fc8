/*
 * Erases parts of the cut-out, or paints the original back into them, along a finger path. While
 * drawing, drawContent shows a preview on a canvas layer using Porter-Duff modes. When the stroke
 * ends, createResult applies the same stroke to the pixels by testing each pixel's distance to the
 * segments between the recorded points. setMode picks the behaviour for both.
 */
package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Brush of the cut-out: mode 0 erases from the cut-out, mode 1 brings the original back. The
 * brush keeps its size on screen whatever the zoom.
 */
public class EraserPen extends PathPen {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 erases; any other value restores pixels from the original.
     */
    private int mode;

    public EraserPen(Context context) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Applies the stroke to the cut-out pixel by pixel: erased pixels turn clear, restored ones
     * take the original's. inverse maps the fitted space to the bitmap's pixels.
     */
    public Bitmap createResult(Bitmap original, Bitmap cache, Matrix inverse, Paint paint) {
        Bitmap result = editableCopy(original, cache);
        int w = result.getWidth();
        int h = result.getHeight();
        // The brush width in fitted space is brushSize / scale, because the path sits under the
        // user's zoom. Mapping it as a vector through inverse ignores translation and gives the
        // width in bitmap pixels. For example, brushSize 60 at scale 2 is 30, and an inverse that
        // scales by 4 makes it 120, so the radius is 60.
        float[] widths = {brushSize / scale, 0};
        inverse.mapVectors(widths);
        float radius = Math.max(1, (float) Math.hypot(widths[0], widths[1]) / 2);
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] source = null;
        if (mode != 0) {
            source = new int[w * h];
            // The copy is clamped to the original's size. Where the cut-out is larger, the array
            // keeps its zeros, so restoring there leaves the pixels transparent.
            original.getPixels(source, 0, w, 0, 0, Math.min(w, original.getWidth()), Math.min(h, original.getHeight()));
        }
        float[] from = null;
        for (float[] point : points) {
            float[] to = point.clone();
            inverse.mapPoints(to);
            if (from == null) {
                // The first point pairs with itself, so a tap without movement still clears a
                // round dot.
                from = to;
            }
            // Only the segment's bounding box, widened by the radius and clamped to the bitmap, is
            // scanned.
            int left = Math.max(0, (int) (Math.min(from[0], to[0]) - radius));
            int right = Math.min(w - 1, (int) (Math.max(from[0], to[0]) + radius));
            int top = Math.max(0, (int) (Math.min(from[1], to[1]) - radius));
            int bottom = Math.min(h - 1, (int) (Math.max(from[1], to[1]) + radius));
            for (int y = top; y <= bottom; y++) {
                for (int x = left; x <= right; x++) {
                    // Each pixel is tested at its centre.
                    if (isNear(x + 0.5f, y + 0.5f, from, to, radius)) {
                        pixels[y * w + x] = source == null ? 0 : source[y * w + x];
                    }
                }
            }
            // Each segment starts where the previous one ended, which keeps the stroke continuous.
            from = to;
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Whether (x, y) lies within radius of the segment from a to b.
     */
    private static boolean isNear(float x, float y, float[] a, float[] b, float radius) {
        float dx = b[0] - a[0];
        float dy = b[1] - a[1];
        float length = dx * dx + dy * dy;
        // t is the point's projection onto the segment, clamped to its ends, and a zero-length
        // segment measures from a. For a = (0, 0), b = (10, 0) and the point (12, 3), t = 120 /
        // 100 = 1.2 clamps to 1, so the nearest point is (10, 0) and the squared distance is 13.
        float t = length == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / length));
        float ex = a[0] + t * dx - x;
        float ey = a[1] + t * dy - y;
        return ex * ex + ey * ey <= radius * radius;
    }

    private void stroke(Canvas canvas, Path strokePath, float width, Bitmap original, Matrix shaderMatrix) {
        strokePaint.setStrokeWidth(width);
        if (mode == 0) {
            strokePaint.setShader(null);
            // CLEAR wipes the layer's pixels under the stroke, which lets the background drawn
            // beneath the layer show through.
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            // tempMatrix is the matrix the picture is drawn with, so the shader lays the original
            // exactly over the displayed cut-out, and SRC replaces the layer's pixels with it.
            BitmapShader shader = new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (shaderMatrix != null) {
                shader.setLocalMatrix(shaderMatrix);
            }
            strokePaint.setShader(shader);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        canvas.drawPath(strokePath, strokePaint);
    }

    /**
     * Draws the cut-out with the stroke in progress already applied.
     */
    public void drawBitmap(Canvas canvas, int width, int height, Bitmap original, Bitmap cache, Matrix tempMatrix, Matrix setMatrix, Paint paint) {
        drawContent(canvas, original, cache, tempMatrix, setMatrix, paint);
    }

    @Override
    protected void drawContent(Canvas canvas, Bitmap original, Bitmap cache, Matrix tempMatrix, Matrix setMatrix, Paint paint) {
        drawBackground(canvas);
        // The layer confines CLEAR and SRC to the picture; without it, erasing would also wipe the
        // background.
        int layer = canvas.saveLayer(null, null);
        canvas.drawBitmap(cache != null ? cache : original, tempMatrix, paint);
        if (!path.isEmpty()) {
            Path viewPath = new Path(path);
            viewPath.transform(setMatrix);
            // The path is already in view coordinates here, so brushSize is used as it is and the
            // brush keeps its size on screen.
            stroke(canvas, viewPath, brushSize, original, tempMatrix);
        }
        canvas.restoreToCount(layer);
    }

    public void drawMagnifier(Canvas canvas, int width, int height, Bitmap original, Bitmap cache, Matrix tempMatrix, Matrix setMatrix, Paint paint, float touchX, float touchY) {
        // The loupe centres on the point getOffset above the finger, the same point
        // drawOffsetCircle marks.
        drawLoupe(canvas, snapshot(width, height, original, cache, tempMatrix, setMatrix, paint), width, touchX, touchY - getOffset());
    }
}
