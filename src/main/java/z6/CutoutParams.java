package z6;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Region;

/**
 * A layer of the background editor's sticker view: content of getWidth() x getHeight() placed on
 * the view by matrix. Gives the corners, outline and centre on the view for the selection frame,
 * its handles and the hit test.
 */
public abstract class CutoutParams {
    public Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract CutoutParams copy();

    /**
     * Draws the layer on the view (whose size is given) through its matrix.
     */
    public abstract void draw(Canvas canvas, int viewWidth, int viewHeight);

    /**
     * Mirrors the layer left to right about its centre.
     */
    public void flip() {
        matrix.preScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * The centre on the view, as {x, y}.
     */
    public float[] getPoints() {
        float[] points = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * The corners on the view as x,y pairs: top left, top right, bottom left, bottom right.
     */
    public float[] getBorderPoints() {
        float w = getWidth();
        float h = getHeight();
        float[] points = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(points);
        return points;
    }

    public Path getBorderPath() {
        float[] p = getBorderPoints();
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        path.lineTo(p[2], p[3]);
        path.lineTo(p[6], p[7]);
        path.lineTo(p[4], p[5]);
        path.close();
        return path;
    }

    /**
     * Length of the layer's diagonal on the view.
     */
    public float getHandleLength() {
        float[] p = getBorderPoints();
        return (float) Math.hypot(p[6] - p[0], p[7] - p[1]);
    }

    /**
     * Whether the view point (x, y) lies on the layer, within the clip.
     */
    public boolean hitTest(Region clip, float x, float y) {
        Region region = new Region();
        region.setPath(getBorderPath(), clip);
        return region.contains((int) x, (int) y);
    }
}
