/*
 * Draws a row of page markers centred in the view. Every page except the current one is a round
 * dot, the current page is a bar three dots wide, and neighbours are one dot's width apart. Each
 * setter stores its value and invalidates, so onDraw recomputes the whole layout from count,
 * currentPosition and the view size.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: one dot per page in the default colour, the current page a wider rounded bar in
 * the selected colour, centred in the view.
 */
public class RoundRectIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int count;
    private int currentPosition;
    private int defaultColor = 0x4d000000;
    private int selectColor = 0xff000000;

    public RoundRectIndicatorView(Context context) {
        super(context);
    }

    public RoundRectIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        // The dot's diameter is 6dp, capped by the view height. Example: density 2 and height 40
        // give dot 12 and a bar of 36. For count 3 the total is 12*2 + 36 + 12*2 = 84 (two dots,
        // the bar, two gaps), and drawing starts at (width - 84) / 2.
        float dot = Math.min(getHeight(), 6 * getResources().getDisplayMetrics().density);
        float selectedWidth = dot * 3;
        float total = dot * (count - 1) + selectedWidth + dot * (count - 1);
        float x = (getWidth() - total) / 2f;
        float top = (getHeight() - dot) / 2f;
        for (int i = 0; i < count; i++) {
            float width = i == currentPosition ? selectedWidth : dot;
            rect.set(x, top, x + width, top + dot);
            paint.setColor(i == currentPosition ? selectColor : defaultColor);
            // A radius of half the height makes the dots circles and the bar a pill.
            canvas.drawRoundRect(rect, dot / 2, dot / 2, paint);
            // If currentPosition is outside 0..count-1, every item is drawn as a dot, while the
            // total above still counts one bar.
            x += width + dot;
        }
    }
}
