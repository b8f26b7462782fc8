package com.prisario.photoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lfj.common.view.seekbar.SeekBar;

/**
 * Seek bar of the adjust filters, progress 0-100. Type 0 draws a plain track filled from the
 * start, or from the middle when it is double-sided (the value 50 is "no change"); type 1 draws
 * the given gradient as the track (hue, colour temperature). Every change of progress, also one
 * made by setProgress, is reported to the listener.
 */
public class FilterSeekBar extends SeekBar {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int progress;
    private int type;
    private boolean doubleOri;
    private int[] gradientColors;
    private FilterSeekBarListener listener;

    public FilterSeekBar(Context context) {
        this(context, null);
    }

    public FilterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public int[] getHueColors() {
        return new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    }

    public int[] getColorTemperatureColors() {
        return new int[]{0xFF4A90FF, Color.WHITE, 0xFFFFA030};
    }

    public void setGradientColor(int[] colors) {
        this.gradientColors = colors;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setDoubleOri(boolean doubleOri) {
        this.doubleOri = doubleOri;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        value = Math.max(0, Math.min(MAX, value));
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    public void setOnSeekBarChangeListener(FilterSeekBarListener listener) {
        this.listener = listener;
    }

    private float thumbRadius() {
        return 9 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        if (width <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (listener != null) listener.onStartTrackingTouch(this);
        }
        setProgress(Math.round((event.getX() - left) / width * MAX), true);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) listener.onStopTrackingTouch(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float r = thumbRadius();
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        float cy = getHeight() / 2f;
        float h = (type == 1 ? 4 : 2) * density;
        track.set(left, cy - h / 2, right, cy + h / 2);
        float x = left + (right - left) * progress / MAX;
        paint.setStyle(Paint.Style.FILL);
        if (type == 1 && gradientColors != null) {
            paint.setShader(new LinearGradient(left, 0, right, 0, gradientColors, null, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(track, h / 2, h / 2, paint);
            paint.setShader(null);
        } else {
            paint.setColor(Color.LTGRAY);
            canvas.drawRoundRect(track, h / 2, h / 2, paint);
            float start = doubleOri ? (left + right) / 2 : left;
            paint.setColor(0xFF2F7BF6);
            canvas.drawRect(Math.min(start, x), track.top, Math.max(start, x), track.bottom, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(x, cy, r, paint);
    }
}
