/*
 * Reads the bottom system-window inset as the navigation bar height, pads the bottom by it so
 * children sit above the bar, and fills that padded strip with the paint colour in onDraw. The
 * colour starts at 0, fully transparent, until setNavigationBarColor sets one and invalidates.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/** A bottom container that keeps its children above the navigation bar and paints the bar's area. */
public class TranslucentBarFrameLayout extends FrameLayout {
    private final Paint paint = new Paint();
    private int navigationBarHeight;

    public TranslucentBarFrameLayout(Context context) {
        this(context, null);
    }

    public TranslucentBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the strip would never be painted.
        setWillNotDraw(false);
        paint.setColor(0);
    }

    public void setNavigationBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        navigationBarHeight = insets.getSystemWindowInsetBottom();
        // Replaces any bottom padding from the layout with the inset and keeps the other three
        // sides; the insets are returned as they came.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), navigationBarHeight);
        return insets;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With height 1000 and an inset of 48 the strip covers y 952 to 1000; children draw after
        // onDraw, over the strip.
        canvas.drawRect(0, getHeight() - navigationBarHeight, getWidth(), getHeight(), paint);
    }
}
