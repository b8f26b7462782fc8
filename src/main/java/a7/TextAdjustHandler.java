package a7;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.prisario.photoeditor.view.cutout.editor.CutoutEditView;

import z6.CutoutParams;
import z6.EditIcon;

/**
 * Drags the layer's right edge: the layer is stretched across, its left edge staying in place.
 */
public class TextAdjustHandler implements EditIcon.Handler {
    private float lastX;

    @Override
    public void onDown(CutoutEditView view, MotionEvent event) {
        lastX = localX(view.getCurrentParams(), event);
    }

    @Override
    public void onMove(CutoutEditView view, MotionEvent event) {
        CutoutParams params = view.getCurrentParams();
        float x = localX(params, event);
        if (params != null && lastX > 0 && x > 0) {
            params.matrix.preScale(x / lastX, 1, 0, 0);
            view.invalidate();
        }
    }

    /**
     * The touch's x in the layer's own coordinates, where its left edge is 0.
     */
    private static float localX(CutoutParams params, MotionEvent event) {
        if (params == null) {
            return 0;
        }
        Matrix inverse = new Matrix();
        params.matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        return point[0];
    }
}
