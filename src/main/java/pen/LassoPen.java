/*
 * Clears everything outside an outline drawn with the lasso. While drawing, the picture is shown
 * with the outline as a dashed line over it. createResult then maps the recorded points into
 * bitmap pixels and scans row by row, keeping only the pixels inside the closed polygon.
 */
package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Arrays;

/**
 * Lasso of the cut-out: the closed outline drawn keeps what is inside it and clears the rest.
 */
public class LassoPen extends PathPen {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LassoPen(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        // The line width and dash lengths scale with density so they look the same size on any
        // screen.
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.RED);
        linePaint.setPathEffect(new DashPathEffect(new float[]{8 * density, 4 * density}, 0));
    }

    public void cancel() {
        resetPath();
    }

    /**
     * Keeps the inside of the outline pixel by pixel (even-odd, row by row); originalMatrix maps
     * the bitmap's pixels to the fitted space.
     */
    public Bitmap createResult(Bitmap original, Bitmap cache, Matrix originalMatrix) {
        Bitmap result = editableCopy(original, cache);
        Matrix inverse = new Matrix();
        // Inverting the matrix reverses the fitted-space mapping, so the outline's points land on
        // bitmap pixels.
        originalMatrix.invert(inverse);
        int n = points.size();
        float[] outline = new float[n * 2];
        for (int i = 0; i < n; i++) {
            outline[i * 2] = points.get(i)[0];
            outline[i * 2 + 1] = points.get(i)[1];
        }
        inverse.mapPoints(outline);
        int w = result.getWidth();
        int h = result.getHeight();
        int[] row = new int[w];
        // Each edge crosses a given row at most once, so n slots are enough. With no points or
        // only one, no edge crosses, the count stays 0 and every pixel is cleared.
        float[] crossings = new float[n];
        for (int y = 0; y < h; y++) {
            float cy = y + 0.5f;
            int count = 0;
            // j trails i and starts at the last point, so the edge from the last point back to the
            // first closes the outline.
            for (int i = 0, j = n - 1; i < n; j = i++) {
                float yi = outline[i * 2 + 1];
                float yj = outline[j * 2 + 1];
                // An edge counts only if one end is above the row's centre and the other is at or
                // below it. Horizontal edges never count, so yj - yi is never zero in the
                // division.
                if ((yi > cy) != (yj > cy)) {
                    crossings[count++] = outline[i * 2] + (cy - yi) * (outline[j * 2] - outline[i * 2]) / (yj - yi);
                }
            }
            Arrays.sort(crossings, 0, count);
            result.getPixels(row, 0, w, 0, y, w, 1);
            int k = 0;
            for (int x = 0; x < w; x++) {
                // k counts the crossings left of the pixel centre, and an even count means the
                // pixel is outside and gets cleared. With crossings at 10.2 and 20.7, x = 10
                // (centre 10.5) has k = 1 and is kept, x = 20 also has k = 1, and x = 21 has k = 2
                // and is cleared.
                while (k < count && crossings[k] <= x + 0.5f) {
                    k++;
                }
                if (k % 2 == 0) {
                    row[x] = 0;
                }
            }
            result.setPixels(row, 0, w, 0, y, w, 1);
        }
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
        // lastX and lastY are in fitted space, so setMatrix moves them into the view coordinates
        // where the loupe samples.
        float[] point = {lastX, lastY};
        setMatrix.mapPoints(point);
        drawLoupe(canvas, snapshot(width, height, original, cache, tempMatrix, setMatrix, paint), width, point[0], point[1]);
    }
}
