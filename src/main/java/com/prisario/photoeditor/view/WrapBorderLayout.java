/*
 * A FrameLayout that draws a rectangular stroke border on top of its children. Width and colour
 * come from XML attributes, defaulting to 1 dp and half-transparent black. The rectangle is
 * recomputed on every size change and drawn after the children in dispatchDraw.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lb.library.DensityUtil;

import app.resources2.StyleAttrIds;

public class WrapBorderLayout extends FrameLayout {
    private int borderColor;
    private float borderSize;
    private Paint borderPaint;
    private RectF borderRectF;

    public WrapBorderLayout(Context context) {
        this(context, null);
    }

    public WrapBorderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapBorderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes both values stay 0, a transparent colour, so no border shows.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrIds.WrapBorderLayout);
            borderSize = typedArray.getDimensionPixelSize(StyleAttrIds.WrapBorderLayout_borderSize, DensityUtil.dp2px(context, 1));
            borderColor = typedArray.getColor(StyleAttrIds.WrapBorderLayout_borderColor, Color.argb(127, 0, 0, 0));
            typedArray.recycle();
        }
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderRectF = new RectF();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the border sits above them.
        super.dispatchDraw(canvas);
        // Applied on every draw from the fields.
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderSize);
        canvas.drawRect(borderRectF, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A stroke is centered on its path, so insetting by half its width keeps it inside: a 4 px
        // border uses a rect from 2 to w-2 and covers 0 to 4 on the left.
        float inset = borderSize / 2;
        borderRectF.set(inset, inset, w - inset, h - inset);
    }
}
