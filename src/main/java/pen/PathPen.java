package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * A pen that draws a path given in the picture's fitted space (the view before the user's zoom).
 */
abstract class PathPen extends Pen {
    protected final Path path = new Path();
    /**
     * The points of the path as drawn, x and y in turn, for the pens that work on pixels.
     */
    protected final List<float[]> points = new ArrayList<>();
    protected boolean hasPath;
    protected float lastX;
    protected float lastY;

    PathPen(Context context) {
        super(context);
    }

    public void startPath(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        points.clear();
        points.add(new float[]{x, y});
        hasPath = false;
        lastX = x;
        lastY = y;
    }

    public void movePath(float x, float y) {
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        points.add(new float[]{x, y});
        hasPath = true;
        lastX = x;
        lastY = y;
    }

    public void endPath(float x, float y) {
        if (hasPath) {
            path.lineTo(x, y);
            points.add(new float[]{x, y});
        }
        lastX = x;
        lastY = y;
    }

    public boolean hasPath() {
        return hasPath;
    }

    public void resetPath() {
        path.reset();
        points.clear();
        hasPath = false;
    }

    /**
     * The view content (picture and, while drawing, the path) rendered for the loupe.
     */
    protected Bitmap snapshot(int width, int height, Bitmap original, Bitmap cache, Matrix tempMatrix, Matrix setMatrix, Paint paint) {
        Bitmap content = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        drawContent(new Canvas(content), original, cache, tempMatrix, setMatrix, paint);
        return content;
    }

    protected abstract void drawContent(Canvas canvas, Bitmap original, Bitmap cache, Matrix tempMatrix, Matrix setMatrix, Paint paint);
}
