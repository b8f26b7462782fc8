/*
 * A FrameLayout that draws a rectangular stroke border inside a fixed 16dp padding and, while a
 * bitmap is present, a white caption strip with centred black annotation text below the border.
 * The border width is set either as a progress value, where 100 maps to 12dp, or as a fraction of
 * the shorter inner side. Both setters recompute the stroke rectangle from the measured size and
 * grow the padding by the border width, so children sit inside the stroke. The rectangle changes
 * only in these setters, so new annotation settings or a new size take effect at the next border
 * call that recomputes it.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtil;

import app.resources2.ColorRes;

public class BorderLayout extends FrameLayout {
    /**
     * Stroke width in pixels; 0 turns off border drawing.
     */
    private float border;
    private int borderColor;
    private Paint borderPaint;
    /**
     * Follows the centre line of the stroke, so it is inset by half the border width on each side.
     */
    private RectF borderRect = new RectF();
    /**
     * Fixed 16dp base inset; the view's actual padding is this value plus the border width.
     */
    private int padding;
    private Paint textPaint;
    /**
     * Read in dispatchDraw: the caption strip is drawn only while this is true and the annotation
     * is non-empty.
     */
    public boolean hasBitmap;
    private String annotation;
    /**
     * Height in pixels of the caption strip that is reserved below the border.
     */
    private float annotationViewHeight;
    private float annotationSize;

    public BorderLayout(Context context) {
        this(context, null);
    }

    public BorderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderColor = ContextCompat.getColor(context, ColorRes.defaultBorderColor);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        padding = DensityUtil.dp2px(context, 16F);


        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The border and caption are drawn after the children, so they appear on top of them.
        super.dispatchDraw(canvas);
        if (border > 0) {
            canvas.drawRect(borderRect, borderPaint);
        }
        if (hasBitmap && !TextUtils.isEmpty(annotation)) {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(0xffffffff);
            // The strip spans the border's outer edges; because borderRect lies on the stroke
            // centre, half the width is added back. For example, a 6px border with rect bottom 500
            // puts the strip top at 503.
            float left = borderRect.left - border * 0.5f;
            float top = borderRect.bottom + border * 0.5f;
            float right = borderRect.right + border * 0.5f;
            float bottom = top + annotationViewHeight;
            // The fill starts one pixel higher so it overlaps the border's outer edge.
            canvas.drawRect(left, top - 1, right, bottom, textPaint);

            textPaint.setTextSize(annotationSize);
            textPaint.setColor(0xff000000);
            // measureText returns the text's advance width; half of it is subtracted from half the
            // view width to centre the text.
            float textSizeTop = textPaint.measureText(annotation);
            float textVerticalCenter = top + annotationViewHeight * 0.5f;
            float textTop = DensityUtil.getTextBaseline(textPaint, textVerticalCenter);
            float textWidth = (float) getWidth() / 2.0f - textSizeTop / 2.0f;
            canvas.drawText(annotation, textWidth, textTop, textPaint);
        }
    }


    public float getAnnotationViewHeight() {
        return annotationViewHeight;
    }

    public int getBorder() {
        return (int) border;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderPercent() {
        int w = getWidth() - padding * 2;
        int h = getHeight() - padding * 2;
        // Ratio of the border to the shorter inner side; for example, a 10px border on a 300x200
        // inner area gives 0.05.
        return border / Math.min(w, h);
    }

    public int getHeightExcludingPadding() {
        return getHeight() - padding * 2;
    }

    public int getPadding() {
        return padding;
    }

    public int getProgress() {
        // Inverse of setBorder: converts pixels back to a scale where 100 equals 12dp. For
        // example, at density 2 (12dp = 24px), a 6px border gives 25.
        return Math.round(border / DensityUtil.dp2px(getContext(), 12F) * 100.0F);
    }

    public int getWidthExcludingPadding() {
        return getWidth() - padding * 2;
    }

    public void setAnnotation(String annotation, float annotationViewHeight) {
        this.annotation = annotation;
        this.annotationViewHeight = annotationViewHeight;
    }

    public void setAnnotationSize(float annotationSize) {
        this.annotationSize = annotationSize;
    }

    public void setBorder(int border) {
        // Linear mapping where 100 becomes 12dp; for example, at 24px per 12dp, a value of 50
        // gives 12px.
        float newBorder = DensityUtil.dp2px(getContext(), 12F) / 100F * (float) border;
        // An unchanged width returns early, so the rectangle is not recomputed even if the size or
        // the annotation has changed since the last call.
        if (this.border == newBorder) {
            return;
        }
        this.border = newBorder;
        boolean copyBitmap = false;
        // copyBitmap is true when an annotation strip is set; the border's bottom edge is then
        // raised by the strip height.
        if (!TextUtils.isEmpty(annotation) && annotationViewHeight > 0) {
            copyBitmap = true;
        }
        borderPaint.setStrokeWidth((float) this.border);
        float left = this.border / 2.0F + (float) padding;
        float top = this.border / 2.0F + (float) padding;
        // Uses the measured size, so the rectangle fits the view only if this runs after
        // measurement.
        float right = (float) getMeasuredWidth() - this.border / 2.0F - (float) padding;
        float bottom;
        if (copyBitmap) {
            bottom = (float) getMeasuredHeight() - this.border / 2.0F - (float) padding - annotationViewHeight;
        } else {
            bottom = (float) getMeasuredHeight() - this.border / 2.0F - (float) padding;
        }
        borderRect.set(left, top, right, bottom);
        // Padding grows by the full border width so children are laid out inside the stroke; for
        // example, 32px of base padding and a 6px border give 38px.
        setPadding((int) (this.padding + this.border), (int) (this.padding + this.border), (int) (this.padding + this.border), (int) (this.padding + this.border));
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderPercent(float percent) {
        boolean copyBitmap = false;
        if (!TextUtils.isEmpty(annotation) && annotationViewHeight > 0) {
            copyBitmap = true;
        }
        int w = getWidth() - padding * 2;
        int h = getHeight() - padding * 2;
        // Unlike setBorder, this has no early return, so the rectangle is always recomputed. For
        // example, 0.05 on a 300x200 inner area gives a 10px border.
        border = percent * Math.min(w, h);
        borderPaint.setStrokeWidth(border);
        float left = border / 2 + padding;
        float top = border / 2 + padding;
        float right = getMeasuredWidth() - border / 2 - padding;
        float bottom;
        if (copyBitmap) {
            bottom = (float) getMeasuredHeight() - this.border / 2.0F - (float) padding - annotationViewHeight;
        } else {
            bottom = getMeasuredHeight() - border / 2 - padding;
        }
        borderRect.set(left, top, right, bottom);
        setPadding((int) (padding + border), (int) (padding + border), (int) (padding + border), (int) (padding + border));
        invalidate();
    }
}
