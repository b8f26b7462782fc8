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
     * Applies the stroke to the cut-out; inverse maps the fitted space to the bitmap's pixels.
     */
    public Bitmap createResult(Bitmap original, Bitmap cache, Matrix inverse, Paint paint) {
        Bitmap result = editableCopy(original, cache);
        Path bitmapPath = new Path(path);
        bitmapPath.transform(inverse);
        float[] widths = {brushSize / scale, 0};
        inverse.mapVectors(widths);
        Canvas canvas = new Canvas(result);
        stroke(canvas, bitmapPath, Math.abs(widths[0]), original, null);
        return result;
    }

    private void stroke(Canvas canvas, Path strokePath, float width, Bitmap original, Matrix shaderMatrix) {
        strokePaint.setStrokeWidth(width);
        if (mode == 0) {
            strokePaint.setShader(null);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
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
        int layer = canvas.saveLayer(null, null);
        canvas.drawBitmap(cache != null ? cache : original, tempMatrix, paint);
        if (!path.isEmpty()) {
            Path viewPath = new Path(path);
            viewPath.transform(setMatrix);
            stroke(canvas, viewPath, brushSize, original, tempMatrix);
        }
        canvas.restoreToCount(layer);
    }

    public void drawMagnifier(Canvas canvas, int width, int height, Bitmap original, Bitmap cache, Matrix tempMatrix, Matrix setMatrix, Paint paint, float touchX, float touchY) {
        drawLoupe(canvas, snapshot(width, height, original, cache, tempMatrix, setMatrix, paint), width, touchX, touchY - getOffset());
    }
}
