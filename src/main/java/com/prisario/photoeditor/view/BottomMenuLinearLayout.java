/*
 * A LinearLayout that draws a 1dp divider in the bottomMenuDivider colour along its top edge.
 * Because the line is drawn before the children, a child that reaches the top edge covers it.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtil;

import app.resources2.ColorRes;

public class BottomMenuLinearLayout extends LinearLayout {
    private Paint paint;

    public BottomMenuLinearLayout(Context context) {
        super(context);
        init();
    }

    public BottomMenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomMenuLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The dp value is converted to pixels so the divider keeps the same thickness at every
        // density.
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1F));
        paint.setColor(ContextCompat.getColor(getContext(), ColorRes.bottomMenuDivider));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The stroke is centred on y = 0, so half of its width falls above the view's top edge.
        canvas.drawLine(0f, 0f, getWidth(), 0f, paint);
        super.dispatchDraw(canvas);
    }
}
