/*
 * Draws a horizontal row of equal dots centered in the view, filling the selected one with the
 * highlight colour and the rest with a light grey. As a ViewPager page-change listener it moves
 * the highlight when a page is selected and ignores scroll progress. Setters store the new value
 * and post a redraw; the view's size is not re-measured when the dot count changes.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.prisario.adv.ColorIds;
import com.lb.library.DensityUtil;

public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private int mCircleCount;
    private int mCircleSize;
    private int mCircleSpace;

    private int mCircleSelectColor;
    private int mCircleUnselectColor;
    private int mSelectPosition;
    private Paint mPaint;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCircleSelectColor = context.getResources().getColor(ColorIds.indicatorSelect);
        mCircleUnselectColor = 0xffeeeeee;
        // One dot until setCircleCount is called.
        mCircleCount = 1;
        mCircleSize = DensityUtil.dp2px(context, 6);
        mCircleSpace = DensityUtil.dp2px(context, 8);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int getCircleWidth() {
        // Dots plus the gaps between them: 3 dots of 6 px with 8 px gaps take 3*6+2*8=34 px.
        return mCircleCount * mCircleSize + (mCircleCount - 1) * mCircleSpace;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int circleWidthTotal = getCircleWidth();
        // Left edge that centers the row; it goes negative when the row is wider than the view.
        int firstCircleLeft = (getWidth() - circleWidthTotal) / 2;
        int cirlceHeightCenter = getHeight() / 2;
        int circleRadius = mCircleSize / 2;
        for (int i = 0; i < mCircleCount; ++i) {
            // A position outside 0..count-1 leaves every dot unhighlighted.
            mPaint.setColor(i == mSelectPosition ? mCircleSelectColor : mCircleUnselectColor);
            // Center x of dot i: start, plus i steps of dot plus gap, plus the radius.
            int currentX = firstCircleLeft + (mCircleSize + mCircleSpace) * i + circleRadius;
            canvas.drawCircle(currentX, cirlceHeightCenter, circleRadius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelectPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
        postInvalidate();
    }

    public void setCircleSelectColor(int color) {
        mCircleSelectColor = color;
        postInvalidate();
    }

    public void setCircleUnselectColor(int color) {
        mCircleUnselectColor = color;
        postInvalidate();
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
        postInvalidate();
    }
}
