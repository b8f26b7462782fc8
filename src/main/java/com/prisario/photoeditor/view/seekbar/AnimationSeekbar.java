/*
 * A seek bar whose progress area shows a looping stroke animation instead of a filled bar and
 * thumb. The constructor reads styled attributes into the inherited seek bar fields and sets up
 * the paints. onSizeChanged builds a horizontal line across the bar. A looping animator supplies a
 * value from 0 to 1, and drawProgress turns it into a moving stroke along that line. Callers start
 * and stop the loop with startAnimation and cancelAnimation.
 */
package com.prisario.photoeditor.view.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.lfj.common.view.seekbar.CustomSeekBar;

import com.lb.library.DensityUtil;

import resources.Colors;
import resources.Styleables;

public class AnimationSeekbar extends CustomSeekBar {
    private final int backgroundColor;
    private final int progressColor;
    private final GradientDrawable backgroundDrawable;
    private float mCurAnimValue;
    private Paint mPathPaint;
    private Paint mTestPaint;
    private Path mProgressPath;
    private Path mDstPath;
    private PathMeasure mPathMeasure;

    private ValueAnimator mAnimator;

    public AnimationSeekbar(Context context) {
        this(context, null);
    }

    public AnimationSeekbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationSeekbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int defaultProgressColor = context.getResources().getColor(Colors.seekBarProgress);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.seekBarAttrs);
        isDoubleOri = typedArray.getBoolean(Styleables.seekBarDoubleOri, false);

        maxProgress = typedArray.getInt(Styleables.seekBarMaxProgress, 100);
        progress = typedArray.getInt(Styleables.seekBarProgress, 50);

        progressHeight = (int) typedArray.getDimension(Styleables.seekBarProgressHeight, 10);
        progressRadius = (int) typedArray.getDimension(Styleables.seekBarProgressRadius, 5);

        thumbRadius = (int) typedArray.getDimension(Styleables.seekBarThumbRadius, 20);

        // The thumb shadow radius is the thumb radius plus 3 dp.
        thumbShadowRadius = thumbRadius + DensityUtil.dp2px(context, 3);
        backgroundColor = typedArray.getInt(Styleables.seekBarBackgroundColor, Color.GRAY);
        progressColor = typedArray.getInt(Styleables.seekBarProgressColor, defaultProgressColor);
        typedArray.recycle();
        // A rounded track, grey by default, whose bounds are set in onSizeChanged.
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(backgroundColor);
        backgroundDrawable.setCornerRadius(progressRadius);

        mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPathPaint.setStyle(Paint.Style.STROKE);
        // Round caps extend each end of the stroke by half the progress height.
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeWidth(progressHeight);
        mPathPaint.setColor(progressColor);

        mTestPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTestPaint.setStyle(Paint.Style.STROKE);
        mTestPaint.setStrokeWidth(3);
        mTestPaint.setColor(Color.RED);

        mProgressPath = new Path();
        mDstPath = new Path();
        mPathMeasure = new PathMeasure();

        // Runs from 0 to 1 every 1500 ms with no end. Each frame stores the value and redraws.
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurAnimValue = (float) mAnimator.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.setDuration(1500);
    }

    public void cancelAnimation() {
        // mCurAnimValue keeps its last value, so later draws repeat the last segment.
        mAnimator.cancel();
    }

    public void startAnimation() {
        // Restarts the loop from 0 if it is already running.
        if (mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator.start();
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        backgroundDrawable.draw(canvas);
    }

    @Override
    protected void drawProgress(Canvas canvas) {
        // The segment ends at v * length and is (0.5 - |v - 0.5|) * length long. In the first
        // half, start stays at 0 and the stroke grows; in the second half, the tail chases the
        // head to the right end. With length 400: v = 0.25 draws 0 to 100, v = 0.5 draws 0 to 200,
        // and v = 0.75 draws 200 to 300.
        float length = mPathMeasure.getLength();
        float stop = length * mCurAnimValue;
        float start = stop - (0.5f - Math.abs(mCurAnimValue - 0.5f)) * length;
        mDstPath.reset();
        // Passing true starts the segment with a fresh moveTo. Before the first size change the
        // path length is 0, so nothing is drawn.
        mPathMeasure.getSegment(start, stop, mDstPath, true);
        canvas.drawPath(mDstPath, mPathPaint);
    }

    @Override
    protected void drawThumb(Canvas canvas) {
        // Do nothing.
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track bounds and the line follow backgroundRect, with the line at its vertical
        // centre. The line is measured as an open path from left to right for drawProgress.
        backgroundDrawable.setBounds(backgroundRect);
        mProgressPath.reset();
        mProgressPath.moveTo(backgroundRect.left, backgroundRect.centerY());
        mProgressPath.lineTo(backgroundRect.right, backgroundRect.centerY());
        mPathMeasure.setPath(mProgressPath, false);
    }
}
