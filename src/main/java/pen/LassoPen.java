package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Lasso of the cut-out: the closed outline drawn keeps what is inside it and clears the rest.
 */
public class LassoPen extends PathPen {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LassoPen(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.RED);
        linePaint.setPathEffect(new DashPathEffect(new float[]{8 * density, 4 * density}, 0));
    }

    public void cancel() {
        resetPath();
    }

    /**
     * Keeps the inside of the outline; originalMatrix maps the bitmap's pixels to the fitted space.
     */
    public Bitmap createResult(Bitmap original, Bitmap cache, Matrix originalMatrix) {
        Bitmap result = editableCopy(original, cache);
        Matrix inverse = new Matrix();
        originalMatrix.invert(inverse);
        Path outside = new Path(path);
        outside.close();
        outside.transform(inverse);
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        new Canvas(result).drawPath(outside, clear);
        return result;
    }

    public void drawBitmap(Canvas canvas, Bitmap original, Bitmap cache, Matrix tempMatrix, Matrix setMatrix, Paint paint) {
        drawContent(canvas, original, cache, tempMatrix, setMatrix, paint);
    }

    @Override
    protected void drawContent(Canvas canvas, Bitmap original, Bitmap cache, Matrix tempMatrix, Matrix setMatrix, Paint paint) {
        drawPicture(canvas, original, cache, tempMatrix, paint);
        if (!path.isEmpty()) {
            Path viewPath = new Path(path);
            viewPath.transform(setMatrix);
            canvas.drawPath(viewPath, linePaint);
        }
    }

    /**
     * The loupe follows the last point of the outline.
     */
    public void drawMagnifier(Canvas canvas, int width, int height, Bitmap original, Bitmap cache, Matrix tempMatrix, Matrix setMatrix, Paint paint) {
        float[] point = {lastX, lastY};
        setMatrix.mapPoints(point);
        drawLoupe(canvas, snapshot(width, height, original, cache, tempMatrix, setMatrix, paint), width, point[0], point[1]);
    }
}
