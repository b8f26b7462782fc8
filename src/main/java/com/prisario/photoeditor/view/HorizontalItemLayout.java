/*
 * A CardView that, when both customHeight and customRatio are set above zero, ignores the parent's
 * size and measures itself to an exact size. The height is customHeight minus 10 dp and the width
 * is that height times customRatio. Example: customHeight 100 px at density 3 gives h 70 and, with
 * ratio 1.5, a width of 105.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.lb.library.DensityUtil;

import app.resources2.StyleAttrIds;

public class HorizontalItemLayout extends CardView {
    private int customHeight;
    private float customRatio;

    public HorizontalItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrIds.HorizontalItemLayout);
            customHeight = a.getDimensionPixelOffset(StyleAttrIds.HorizontalItemLayout_customHeight, 0);
            customRatio = a.getFloat(StyleAttrIds.HorizontalItemLayout_customRatio, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either attribute is missing or zero, the parent's specs are used unchanged.
        if (customHeight > 0 && customRatio > 0) {
            int h = customHeight - DensityUtil.dpToPx(getContext(), 10);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (h * customRatio), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
