package z6;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.view.cutout.editor.CutoutEditView;

/**
 * A handle on a corner or edge of the selected layer: drawn centred on its position, it hands
 * the touches that start on it to its handler.
 */
public class EditIcon {
    private final Drawable drawable;
    private final int type;
    private final Handler handler;
    private final int padding;
    private final int halfWidth;
    private final int halfHeight;
    private float x;
    private float y;

    public EditIcon(Context context, int drawableId, int type, Handler handler) {
        this(context, drawableId, type, handler, 0);
    }

    /**
     * @param type    where it sits on the layer (see CutoutEditView.setIconLocation)
     * @param padding extra touch margin around the drawable, in pixels
     */
    public EditIcon(Context context, int drawableId, int type, Handler handler, int padding) {
        this.drawable = ContextCompat.getDrawable(context, drawableId);
        this.type = type;
        this.handler = handler;
        this.padding = padding;
        // A drawable with no size of its own (a plain shape) is drawn 24 dp square.
        int fallback = Math.round(24 * context.getResources().getDisplayMetrics().density);
        halfWidth = (drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback) / 2;
        halfHeight = (drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback) / 2;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public boolean contains(int touchX, int touchY) {
        return Math.abs(touchX - x) <= halfWidth + padding && Math.abs(touchY - y) <= halfHeight + padding;
    }

    public void draw(Canvas canvas) {
        drawable.setBounds((int) x - halfWidth, (int) y - halfHeight, (int) x + halfWidth, (int) y + halfHeight);
        drawable.draw(canvas);
    }

    public int getType() {
        return type;
    }

    public Handler getHandler() {
        return handler;
    }

    public void onDown(CutoutEditView view, MotionEvent event) {
        handler.onDown(view, event);
    }

    public void onMove(CutoutEditView view, MotionEvent event) {
        handler.onMove(view, event);
    }

    public void onUp(CutoutEditView view, MotionEvent event) {
        handler.onUp(view, event);
    }

    /**
     * What a touch on the icon does to the view's current layer.
     */
    public interface Handler {
        default void onDown(CutoutEditView view, MotionEvent event) {
        }

        default void onMove(CutoutEditView view, MotionEvent event) {
        }

        default void onUp(CutoutEditView view, MotionEvent event) {
        }
    }
}
