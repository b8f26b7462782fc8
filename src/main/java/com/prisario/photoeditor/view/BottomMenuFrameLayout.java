/*
 * A FrameLayout that draws a 1dp divider line across its top edge in the bottomMenuDivider colour.
 * The line is drawn before the children, so any child covering the top edge paints over it.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtil;

import app.resources2.ColorRes;

public class BottomMenuFrameLayout extends FrameLayout {
    private Paint paint;

    public BottomMenuFrameLayout(Context context) {
        super(context);
        init();
    }

    public BottomMenuFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomMenuFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The width is converted from dp so the line has the same physical thickness on any screen
        // density.
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1F));
        paint.setColor(ContextCompat.getColor(getContext(), ColorRes.bottomMenuDivider));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The stroke is centred on y = 0, so half of its width lies above the view's top edge.
        canvas.drawLine(0f, 0f, getWidth(), 0f, paint);
        super.dispatchDraw(canvas);
    }

}
