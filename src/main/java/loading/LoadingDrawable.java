/*
 * Draws a 270-degree arc and turns it by scheduling itself as its own Runnable. start queues the
 * first frame, and each run then advances the angle, redraws and queues the next frame while
 * running is set. stop clears the flag and drops any frame already queued.
 */
package loading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

/**
 * A turning arc, the busy sign of the loading dialogs.
 */
public class LoadingDrawable extends Drawable implements Animatable, Runnable {
    /**
     * This gives about 60 frames a second, and at 6 degrees a frame the arc turns once every 60
     * frames, roughly 0.96 s.
     */
    private static final long FRAME_MILLIS = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;
    private float angle;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF4C8DF6);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke scales with the smaller side, so 100 by 60 bounds give a 6-pixel stroke, and
        // insetting the oval by that amount keeps the whole stroke inside the bounds.
        float stroke = Math.min(bounds.width(), bounds.height()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(bounds);
        oval.inset(stroke, stroke);
        canvas.drawArc(oval, angle, 270, false, paint);
    }

    @Override
    public void start() {
        // The guard stops a second start from queuing a second chain of frames, which would double
        // the speed.
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        angle = (angle + 6) % 360;
        invalidateSelf();
        // Rescheduling only while running is what lets stop end the chain of frames.
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
