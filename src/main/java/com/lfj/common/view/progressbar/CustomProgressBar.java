/*
 * setProgress clamps to 0..100 and invalidates; onDraw paints a light grey rounded track over the
 * whole view, then shrinks the same rect to the done width and paints it in blue on top. No
 * onMeasure is overridden, so the size comes from the layout.
 */
package com.lfj.common.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat horizontal progress bar from 0 to 100: a rounded grey track with the done part filled.
 */
public class CustomProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // 150 becomes 100 and -5 becomes 0, so onDraw never fills past the track.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With width 400 and progress 25 the fill ends at x 100; at 0 the fill has zero width.
        rect.right = getWidth() * progress / 100f;
        // Opaque blue in ARGB, the same fill colour CustomSeekBar uses by default.
        paint.setColor(0xFF2F80ED);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
