/*
 * Draws an icon above one line of text, both centered horizontally and the pair centered
 * vertically inside the padding. Sizes, text, spacing, icon and tint come from XML attributes and
 * can be changed later through setItemSize and setTintList. The selected state decides which state
 * is applied to the icon and which colour the text takes.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import com.lb.library.ColorStateUtil;
import com.lb.library.DensityUtil;

import app.resources2.StyleAttrIds;

public class VerticalItemView extends View {
    private Drawable mIconDrawable;
    private int mIconSize;
    private ColorStateList mColorStateList;
    private String mText;
    private int mVerticalSpacing;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTextSize;

    public VerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setTextAlign(Paint.Align.CENTER);

        Resources res = getResources();
        // Resources.obtainAttributes reads only values written on the tag, without theme or style
        // resolution.
        TypedArray array = res.obtainAttributes(attrs, StyleAttrIds.VerticalItemView);
        int iconRes = array.getResourceId(StyleAttrIds.VerticalItemView_itemIcon, 0);
        mIconSize = array.getDimensionPixelSize(StyleAttrIds.VerticalItemView_iconSize, 0);
        mTextSize = array.getDimension(StyleAttrIds.VerticalItemView_textSize, 0);
        mText = array.getString(StyleAttrIds.VerticalItemView_text);
        mVerticalSpacing = array.getDimensionPixelOffset(StyleAttrIds.VerticalItemView_verticalSpacing, 0);
        ColorStateList tintColor = array.getColorStateList(StyleAttrIds.VerticalItemView_iconTint);
        array.recycle();

        // The icon is optional; without it only the text is drawn.
        if (iconRes != 0) {
            mIconDrawable = resources.DrawableLoader.getDrawable(context, iconRes);
        }

        // Runs after the icon is loaded so the tint reaches the drawable as well as the text
        // colour.
        if (tintColor != null) {
            setTintList(tintColor);
        }

        // Medium-weight sans-serif with normal style.
        Typeface boldTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        mPaint.setTypeface(boldTypeface);
        mPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingL = getPaddingLeft();
        int paddingR = getPaddingRight();
        int paddingT = getPaddingTop();
        int paddingB = getPaddingBottom();

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int centerX = (viewWidth - paddingL - paddingR) / 2 + paddingL;

        // The text's share of the height is taken as its text size.
        int totalContentHeight = (int) (mIconSize + mVerticalSpacing + mTextSize);
        // Example: height 200, no padding, icon 48, spacing 8, text 24 gives content 80 and a
        // first y of 60.
        int firsContentY = (viewHeight - paddingT - paddingB - totalContentHeight) / 2 + paddingT;
        if (mIconDrawable != null) {
            int drawableL = centerX - mIconSize / 2;
            int drawableT = firsContentY;
            int drawableR = centerX + mIconSize / 2;
            int drawableB = firsContentY + mIconSize;
            mIconDrawable.setBounds(drawableL, drawableT, drawableR, drawableB);
            // State is set on every draw from isSelected, so a selection change only shows after a
            // redraw.
            mIconDrawable.setState(isSelected() ? ColorStateUtil.STATE_SELECTED : ColorStateUtil.STATE_NORMAL);
            // For state-list drawables this is the child picked for the state just set.
            Drawable draw = mIconDrawable.getCurrent();
            draw.draw(canvas);
        }

        if (mText != null) {
            // Vertical center of the text line: 60+48+8+12=128 in the example above;
            // getTextBaseline turns it into the y passed to drawText.
            float baseline = firsContentY + mIconSize + mVerticalSpacing + mTextSize / 2;
            if (mColorStateList != null) {
                // Opaque white is used when there is no tint list or it has no colour for the
                // state.
                mPaint.setColor(mColorStateList.getColorForState(isSelected() ? ColorStateUtil.STATE_SELECTED : ColorStateUtil.STATE_NORMAL, 0xffffffff));
            } else {
                mPaint.setColor(0xffffffff);
            }
            canvas.drawText(mText,
                    centerX,
                    DensityUtil.getTextBaseline(mPaint, baseline), mPaint);
        }
    }

    public void setItemSize(int iconSize, int textSize, int verticalSpacing) {
        mIconSize = iconSize;
        mTextSize = textSize;
        mVerticalSpacing = verticalSpacing;
        mPaint.setTextSize(mTextSize);
        // onDraw reads the new sizes on the next pass.
        requestLayout();
    }

    public void setTintList(ColorStateList tintList) {
        mColorStateList = tintList;
        if (mIconDrawable != null) {
            // The wrapper replaces the stored icon so the tint list applies on all platform
            // versions.
            mIconDrawable = DrawableCompat.wrap(mIconDrawable);
            DrawableCompat.setTintList(mIconDrawable, tintList);
        }
        // postInvalidate can be called from threads other than the UI thread.
        postInvalidate();
    }
}
