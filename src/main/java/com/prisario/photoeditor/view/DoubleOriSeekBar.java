/*
 * A SeekBar that, in double-oriented mode, paints its filled track from the centre toward the
 * thumb and shows progress relative to the midpoint. With max 100 the shown value runs from -50 to
 * 50. When enabled it also draws a bubble with the value above the thumb. The bubble's colors are
 * faded by the ValueAnimator that animStart starts, and each animation frame updates the colors
 * and redraws.
 */
package com.prisario.photoeditor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.lb.library.DensityUtil;

import app.resources2.ColorRes;

/**
 * 双向SeekBar
 */
public class DoubleOriSeekBar extends AppCompatSeekBar implements ValueAnimator.AnimatorUpdateListener {

    private Drawable backgroundDrawable;
    private Drawable progressDrawable;
    private int progressDrawableHeight;
    /**
     * Starts true, so the centred track is the default until setDoubleOri(false).
     */
    private boolean isDoubleOri;
    private Paint paint;
    private Rect rect;
    private ValueAnimator valueAnimator;
    private int textColor;
    private int circleColor;
    private int radius;

    public DoubleOriSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forcing LTR keeps the left-to-right position math in onDraw valid in RTL locales.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        // A copy of the theme's progress drawable serves as the full background track, and the
        // fill is a separate solid ColorDrawable.
        this.backgroundDrawable = getProgressDrawable().getConstantState().newDrawable();
        this.progressDrawable = new ColorDrawable(context.getResources().getColor(ColorRes.seekbar_progress));
        this.progressDrawableHeight = DensityUtil.dpToPx(context, 6);
        this.isDoubleOri = true;

        paint = new Paint();
        paint.setTextSize(DensityUtil.spToPx(context, 12));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.CYAN);
        paint.setAntiAlias(true);
        rect = new Rect();

        valueAnimator = ValueAnimator.ofInt();
        valueAnimator.addUpdateListener(this);
        // These literals have a zero alpha byte, so the bubble is invisible until animStart(true)
        // raises the alpha.
        circleColor = 0x414141;
        textColor = 0xffffff;
        radius = DensityUtil.dpToPx(context, 14);
    }

    /**
     * true fades the bubble in (alpha 0 to 255) and false fades it out.
     */
    public void animStart(boolean out) {
        if (out)
            valueAnimator.setIntValues(0, 255);
        else
            valueAnimator.setIntValues(255, 0);
        valueAnimator.start();
    }

    public boolean getDoubleOri() {
        return isDoubleOri;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        textColor = Color.argb(value, 255, 255, 255);
        circleColor = Color.argb(value, 65, 65, 65);
        // Animation frames only request a redraw while the bar is not pressed.
        if (!isPressed()) {
            invalidate();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (isDoubleOri) {
            int w = getWidth() - getPaddingRight() - getPaddingLeft();
            // The shift by one halves the leftover height to centre the 6 dp track vertically.
            int startY = (getHeight() - progressDrawableHeight) >> 1;
            backgroundDrawable.setBounds(getPaddingLeft(), startY, getPaddingLeft() + w, startY + progressDrawableHeight);
            backgroundDrawable.draw(canvas);

            float proportion = (float) getProgress() / (float) getMax();
            // Example: with max 100, progress 70 fills from w/2 to 0.7w, and progress 30 fills
            // from 0.3w to w/2.
            if (getProgress() > getMax() / 2) {
                progressDrawable.setBounds(w / 2 + getPaddingLeft(), startY, (int) (proportion * w) + getPaddingLeft(), startY + progressDrawableHeight);
            } else {
                progressDrawable.setBounds((int) (proportion * w) + getPaddingLeft(), startY, w / 2 + getPaddingLeft(), startY + progressDrawableHeight);
            }
            progressDrawable.draw(canvas);

            if (getThumb() != null) {
                int count = canvas.save();
                // The thumb is drawn in the frame shifted by the left padding minus the thumb
                // offset and by the top padding.
                canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
                getThumb().draw(canvas);
                canvas.restoreToCount(count);
            }
        } else {
            super.onDraw(canvas);
        }

        if (isEnabled()) { //画进度值
            // In double mode the shown value is progress minus half of max, e.g. progress 70 of
            // 100 shows "20".
            String text = "" + (isDoubleOri ? getProgress() - getMax() / 2 : getProgress());
            paint.getTextBounds(text, 0, text.length(), rect);

            paint.setColor(circleColor);
            // The progress is mapped across the width minus twice the left padding, starting at
            // the left padding.
            float x = (float) ((getWidth() - 2 * getPaddingLeft()) * getProgress()) / getMax() + getPaddingLeft();
            // y is the text baseline, two radii above the middle; the circle is centred half a
            // text height above it, so the text sits inside the circle.
            float y = getHeight() / 2F - 2 * radius;
            canvas.drawCircle(x, y - rect.height() / 2F, radius, paint);

            paint.setColor(textColor);
            canvas.drawText(text, x, y, paint);
        }
    }

    public void setDoubleOri(boolean doubleOri) {
        isDoubleOri = doubleOri;
        invalidate();
    }

}
