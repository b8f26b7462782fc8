/*
 * A CardView that can size itself through SquareHelper and draws an optional state icon over its
 * children. onSizeChanged places the icon at the bottom right, a quarter of the width in size with
 * 4 % of the width as margin. dispatchDraw paints it after the children so it overlays them.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.prisario.photoeditor.view.square.SquareHelper;

import app.resources2.StyleAttrIds;

public class ImageCardView extends CardView {
    private static final String TAG = "ImageCardView";
    private final SquareHelper.Square square;
    private int width, height;
    private Drawable stateIcon;

    public ImageCardView(@NonNull Context context) {
        this(context, null);
    }

    public ImageCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            final TypedArray t = context.obtainStyledAttributes(attrs, StyleAttrIds.ImageCardView);
            stateIcon = t.getDrawable(StyleAttrIds.ImageCardView_stateIcon);
            t.recycle();
        }
        square = SquareHelper.create(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after super so the icon sits on top of the card's children.
        if (stateIcon != null)
            stateIcon.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (square != null) {
            // The measured size is set from the parent's specs first so the square gets the
            // offered width and height; its result then goes to super.onMeasure as the two measure
            // specs.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            final int[] size = square.computeSize(getMeasuredWidth(), getMeasuredHeight());
            super.onMeasure(size[0], size[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        if (stateIcon != null) {
            // Both icon sides derive from the width, so the icon stays square. Example: width 200
            // gives an icon of 50 and a margin of 8, spanning x 142 to 192.
            int iconSize = width / 4;
            int padding = (int) (width * 0.04f);
            stateIcon.setBounds(width - iconSize - padding, height - iconSize - padding, width - padding, height - padding);
        }
    }

}
