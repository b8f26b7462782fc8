/*
 * Draws a translucent dark disc with a white mark centred in the view for states 0 to 2. setState
 * and setProgress store their value and request a redraw. The progress is shown only while the
 * state is 2.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download mark over a clothes thumbnail. State 0: not downloaded (a download arrow), 1: waiting
 * (an empty ring), 2: downloading (a ring filling with the progress), 3: downloaded (nothing).
 */
public class DownloadProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state;
    private float progress;

    public DownloadProgressView(Context context) {
        super(context);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /**
     * Progress from 0 to 1.
     */
    public void setProgress(float progress) {
        // Clamped, so for example 1.4 draws as a full ring and -0.2 as an empty one.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 3) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // The radius is a quarter of the shorter side, so the disc spans half of it; a 96 by 64
        // view gives radius 16 centred at (48, 32).
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66000000);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
        if (state == 0) {
            canvas.drawLine(cx, cy - radius / 2, cx, cy + radius / 2, paint);
            canvas.drawLine(cx - radius / 3, cy + radius / 6, cx, cy + radius / 2, paint);
            canvas.drawLine(cx + radius / 3, cy + radius / 6, cx, cy + radius / 2, paint);
        } else {
            rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // The arc starts at the top (-90 degrees) and sweeps clockwise. State 1 sweeps 0
            // degrees, and progress 0.25 sweeps 90.
            canvas.drawArc(rect, -90, state == 2 ? 360 * progress : 0, false, paint);
        }
    }
}
