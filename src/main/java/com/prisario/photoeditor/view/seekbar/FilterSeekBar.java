/*
 * Draws a custom track and thumb for a seek bar whose base class holds progress and maxProgress,
 * and maps a touch x back to a progress value. The track runs between the thumb centres at the two
 * ends, one thumb radius inside the left and right padding, so the thumb stays inside the view at
 * both ends. getProgressAt() and onDraw() use the same bounds, so the thumb lands under the
 * finger. getHueColors() and getColorTemperatureColors() return ready colour lists for
 * setGradientColor().
 */
package com.prisario.photoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.lfj.common.view.seekbar.SeekBar;

/**
 * Seek bar of the adjust filters, progress 0-100. Type 0 draws a plain track filled from the
 * start, or from the middle when it is double-sided (the value 50 is "no change"); type 1 draws
 * the given gradient as the track (hue, colour temperature).
 */
public class FilterSeekBar extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int type;
    /**
     * Read by the plain track, which type 0 draws, and type 1 also draws when no gradient colours
     * are set.
     */
    private boolean doubleOri;
    private int[] gradientColors;

    public FilterSeekBar(Context context) {
        this(context, null);
    }

    public FilterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public int[] getHueColors() {
        // Red repeats at the end, so the hue track ends on the colour it starts with. Each call
        // returns a new array.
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

    @Override
    protected int getProgressAt(float x) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        // The value is not clamped here: 10 px left of the start on a 200 px track with a max of
        // 100 gives -5. A track with no width keeps the current progress.
        return width <= 0 ? progress : Math.round((x - left) / width * maxProgress);
    }

    private float thumbRadius() {
        // 9 dp; it also sets how far the track ends sit inside the padding.
        return 9 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float r = thumbRadius();
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        float cy = getHeight() / 2f;
        // The gradient track is 4 dp thick, the plain one 2 dp.
        float h = (type == 1 ? 4 : 2) * density;
        track.set(left, cy - h / 2, right, cy + h / 2);
        // The thumb centre: with the track at 30-230, progress 25 of 100 puts it at 80.
        float x = left + (right - left) * progress / maxProgress;
        paint.setStyle(Paint.Style.FILL);
        if (type == 1 && gradientColors != null) {
            // The gradient spans the track from its left end to its right end, whatever the
            // progress.
            paint.setShader(new LinearGradient(left, 0, right, 0, gradientColors, null, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(track, h / 2, h / 2, paint);
            paint.setShader(null);
        } else {
            paint.setColor(Color.LTGRAY);
            canvas.drawRoundRect(track, h / 2, h / 2, paint);
            // The blue fill runs from its start to the thumb in either direction: double-sided,
            // with the thumb at 30 of 100, it fills from the thumb to the middle.
            float start = doubleOri ? (left + right) / 2 : left;
            paint.setColor(0xFF2F7BF6);
            canvas.drawRect(Math.min(start, x), track.top, Math.max(start, x), track.bottom, paint);
        }
        // A white disc, then a 1 dp grey ring drawn over its edge.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(x, cy, r, paint);
    }
}
