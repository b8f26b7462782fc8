/*
 * Each touch clamps the loupe position to the view, then maps it proportionally onto the snapshot
 * bitmap to read one pixel, and then redraws. Every touch event reports that colour to the
 * listener, and a lift or cancel adds an end call after it. reset() puts the loupe in the centre
 * and picks again, so it only gives a real colour once the view has a size and a bitmap.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Eyedropper over a snapshot of the picture: the snapshot is laid over the view's bounds, and the
 * pixel under the finger is reported while it moves. The loupe shows the picked colour.
 */
public class ColorPickerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private OnColorPickerChangeListener listener;
    /**
     * -1 means no position yet. onDraw paints nothing until a touch or reset sets one.
     */
    private float pointX = -1;
    private float pointY = -1;
    private int color = Color.TRANSPARENT;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the loupe back in the middle of the view.
     */
    public void reset() {
        pointX = getWidth() / 2f;
        pointY = getHeight() / 2f;
        color = pickColor(pointX, pointY);
        invalidate();
    }

    private int pickColor(float x, float y) {
        // With no bitmap or no size yet, transparent is returned instead of dividing by zero.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return Color.TRANSPARENT;
        }
        // Example: x 540 in a 1080-wide view over a 2000-wide bitmap reads column 1000.
        int bx = (int) (x * bitmap.getWidth() / getWidth());
        int by = (int) (y * bitmap.getHeight() / getHeight());
        // The clamp keeps a point on the right or bottom edge, where x equals the view width,
        // inside the bitmap.
        bx = Math.max(0, Math.min(bitmap.getWidth() - 1, bx));
        by = Math.max(0, Math.min(bitmap.getHeight() - 1, by));
        return bitmap.getPixel(bx, by);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Clamped so a finger dragged past the edge keeps picking border pixels.
        pointX = Math.max(0, Math.min(getWidth(), event.getX()));
        pointY = Math.max(0, Math.min(getHeight(), event.getY()));
        color = pickColor(pointX, pointY);
        invalidate();
        if (listener != null) {
            listener.onColorPicker(color);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onColorPickerEnd();
            }
        }
        // Every event is consumed so the rest of the gesture keeps coming here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || pointX < 0) {
            return;
        }
        float radius = 24 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(pointX, pointY, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The ring is a sixth of the radius wide, 4 dp for the 24 dp loupe.
        paint.setStrokeWidth(radius / 6);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(pointX, pointY, radius, paint);
    }

    public interface OnColorPickerChangeListener {
        void onColorPicker(int color);

        void onColorPickerEnd();
    }
}
