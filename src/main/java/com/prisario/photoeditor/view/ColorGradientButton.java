/*
 * Keeps one GradientDrawable whose colours, gradient type and orientation the setters pass
 * straight through. On every onDraw the drawable's bounds, gradient radius and corner radius are
 * set from the current size and padding, and then it is drawn.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gradient swatch: the colours, the gradient type (GradientDrawable's LINEAR/RADIAL/SWEEP) and the
 * orientation (the ordinal of GradientDrawable.Orientation). Shape 1 is a circle, otherwise a
 * rounded square.
 */
public class ColorGradientButton extends View {
    private final GradientDrawable drawable = new GradientDrawable();
    private int shape;

    public ColorGradientButton(Context context) {
        super(context);
    }

    public ColorGradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        drawable.setColors(colors);
        invalidate();
    }

    public void setGradientType(int type) {
        drawable.setGradientType(type);
        invalidate();
    }

    public void setOrientation(int orientation) {
        // The absolute value wraps around the enum. With its eight values, 9 and -1 both pick the
        // second orientation.
        GradientDrawable.Orientation[] values = GradientDrawable.Orientation.values();
        drawable.setOrientation(values[Math.abs(orientation) % values.length]);
        invalidate();
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        drawable.setBounds(left, top, right, bottom);
        // Only radial gradients use this radius. It is half the longer side, e.g. 60 for a 120 by
        // 80 area.
        drawable.setGradientRadius(Math.max(right - left, bottom - top) / 2f);
        // Shape 1 rounds by half the shorter side. Any other shape gets 4 dp corners.
        drawable.setCornerRadius(shape == 1 ? Math.min(right - left, bottom - top) / 2f
                : 4 * getResources().getDisplayMetrics().density);
        drawable.draw(canvas);
    }
}
