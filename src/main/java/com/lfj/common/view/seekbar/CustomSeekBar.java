/*
 * Reads its attributes once in the constructor, measures its height from the thumb shadow, and on
 * each size change places backgroundRect, the track, centred vertically and inset by the shadow
 * radius so the thumb fits at both ends. Drawing goes track, progress, thumb, all positioned
 * through getThumbX, and getProgressAt maps a touch x back to a value by the inverse formula,
 * overriding the parent's. Subclasses can change any draw step or read the protected sizes.
 */
package com.lfj.common.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.prisario.photoeditor.R;

/**
 * A seek bar drawn as a rounded track, the done part in the progress colour and a round thumb.
 * With isDoubleOri the done part runs from the track's middle, for values around a centre.
 * Subclasses may draw each part differently.
 */
public class CustomSeekBar extends SeekBar {
    /**
     * The track in pixels, set in onSizeChanged and empty until the first size change.
     */
    protected final Rect backgroundRect = new Rect();
    protected boolean isDoubleOri;
    protected int progressHeight;
    protected int progressRadius;
    protected int thumbRadius;
    protected int thumbShadowRadius;
    private final int trackColor;
    private final int progressColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
        isDoubleOri = a.getBoolean(R.styleable.CustomSeekBar_seekBarDoubleOri, false);
        // maxProgress and progress belong to the parent class and take their initial values here,
        // 100 and 0 by default.
        maxProgress = a.getInt(R.styleable.CustomSeekBar_seekBarMaxProgress, 100);
        progress = a.getInt(R.styleable.CustomSeekBar_seekBarProgress, 0);
        progressHeight = a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekBarProgressHeight, dp(4));
        progressRadius = a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekBarProgressRadius, dp(2));
        thumbRadius = a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekBarThumbRadius, dp(8));
        // Colours are read as ints; the track defaults to light grey and the fill to opaque blue.
        trackColor = a.getInt(R.styleable.CustomSeekBar_seekBarBackgroundColor, Color.LTGRAY);
        progressColor = a.getInt(R.styleable.CustomSeekBar_seekBarProgressColor, 0xFF2F80ED);
        a.recycle();
        // The shadow ring is 3 dp wider than the thumb; this radius sets both the measured height
        // and the track's side insets.
        thumbShadowRadius = thumbRadius + dp(3);
    }

    private int dp(float value) {
        // The cast truncates: at density 2.75, dp(3) is 8.25 and becomes 8, and dp(4) gives 11.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the shadow's diameter plus vertical padding, 60 px for a 30 px shadow radius;
        // resolveSize lets an exact or smaller at-most spec win.
        int height = 2 * thumbShadowRadius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The midpoint of the padded area, where track and thumb are centred.
        int centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2;
        // The top takes half the track height rounded down and the bottom the rest, so an odd
        // height stays exact: 11 gives centerY-5 to centerY+6.
        backgroundRect.set(getPaddingLeft() + thumbShadowRadius, centerY - progressHeight / 2,
                w - getPaddingRight() - thumbShadowRadius, centerY + progressHeight - progressHeight / 2);
    }

    /** The x of the thumb's centre for the current progress. */
    protected float getThumbX() {
        // With left 30, width 600 and progress 25 of 100, x is 30 + 150 = 180; a maxProgress of 0
        // pins the thumb to the left end.
        return backgroundRect.left + backgroundRect.width() * (maxProgress == 0 ? 0 : (float) progress / maxProgress);
    }

    @Override
    protected int getProgressAt(float x) {
        // Before layout the width is 0, so the current progress is returned instead of dividing by
        // zero.
        if (backgroundRect.width() <= 0) {
            return progress;
        }
        // Inverse of getThumbX: x 180 gives round(150 × 100 / 600) = 25. The result is not clamped
        // here, so x 0 with left 30 gives -5.
        return Math.round((x - backgroundRect.left) * maxProgress / backgroundRect.width());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each part paints over the one before, so the thumb stays on top of the fill.
        drawBackground(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
    }

    protected void drawBackground(Canvas canvas) {
        paint.setColor(trackColor);
        rectF.set(backgroundRect);
        canvas.drawRoundRect(rectF, progressRadius, progressRadius, paint);
    }

    protected void drawProgress(Canvas canvas) {
        // With isDoubleOri the fill spans between the centre and the thumb on either side: centre
        // 330 and thumb 180 fill 180 to 330.
        float start = isDoubleOri ? backgroundRect.exactCenterX() : backgroundRect.left;
        float thumbX = getThumbX();
        // A disabled bar draws its fill in grey rather than the progress colour.
        paint.setColor(isEnabled() ? progressColor : Color.GRAY);
        rectF.set(Math.min(start, thumbX), backgroundRect.top, Math.max(start, thumbX), backgroundRect.bottom);
        canvas.drawRoundRect(rectF, progressRadius, progressRadius, paint);
    }

    protected void drawThumb(Canvas canvas) {
        float cx = getThumbX();
        float cy = backgroundRect.exactCenterY();
        // A translucent black circle, alpha 0x33 of 0xFF, then the white thumb over it, leaving a
        // ring of thumbShadowRadius minus thumbRadius.
        paint.setColor(0x33000000);
        canvas.drawCircle(cx, cy, thumbShadowRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, thumbRadius, paint);
    }
}
