/*
 * Draws one centred dot. Its radius grows in fifths of half the shorter side as the type goes up,
 * and it is white when the view is selected and light grey otherwise.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Icon of a pen parameter: a dot whose size follows the type (0 smallest ... 4 largest).
 */
public class PenParamsIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int type;

    public PenParamsIconView(Context context) {
        super(context);
    }

    public PenParamsIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(isSelected() ? Color.WHITE : Color.LTGRAY);
        // Example: in a 50 px square, type 0 gives radius 5 and type 4 gives 25, reaching the
        // edges.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (type + 1) / 5f, paint);
    }
}
