package com.prisario.photoeditor.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.ReEditEntity;

import color.GradientColorEntity;

/**
 * The photo with a caption strip under it. The view takes the photo's width and the photo's height
 * plus the strip, so drawing it scaled gives the saved picture. The caption's text size is a fixed
 * share of the photo's width and the strip is text size / 0.6 high; the text is centred in
 * it and may not grow wider than the photo. A re-edited photo may bring its background (a colour or
 * a gradient) and its border (colour, width as a share of the photo's width).
 */
public class AnnotationView extends View {
    private static final float TEXT_SIZE_PERCENT = 0.05f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Bitmap bitmap;
    private Integer bgColor;
    private GradientColorEntity bgGradient;
    private int borderColor;
    private float borderPercent;
    private String text = "";

    public AnnotationView(Context context) {
        this(context, null);
    }

    public AnnotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        bgColor = null;
        bgGradient = null;
        borderPercent = 0;
        requestLayout();
        invalidate();
    }

    public void setBitmap(Bitmap bitmap, int bgColor, int borderColor, float borderPercent) {
        setBitmap(bitmap);
        this.bgColor = bgColor;
        setBorder(borderColor, borderPercent);
    }

    public void setBitmap(Bitmap bitmap, GradientColorEntity gradient, int borderColor, float borderPercent) {
        setBitmap(bitmap);
        this.bgGradient = gradient;
        setBorder(borderColor, borderPercent);
    }

    private void setBorder(int borderColor, float borderPercent) {
        this.borderColor = borderColor;
        this.borderPercent = borderPercent > 0 && !Float.isNaN(borderPercent) ? borderPercent : 0;
    }

    /**
     * Shows the picture in the file instead, keeping background and border.
     */
    public void updateBitmap(String path) {
        Bitmap decoded = path == null ? null : BitmapFactory.decodeFile(path);
        if (decoded != null) {
            bitmap = decoded;
            requestLayout();
            invalidate();
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public float getAnnotationSizePercent() {
        return TEXT_SIZE_PERCENT;
    }

    /**
     * Whether the caption with this text added would be wider than the photo.
     */
    public boolean isReachMaxLength(CharSequence added) {
        float width = getWidth();
        if (width <= 0) {
            return false;
        }
        textPaint.setTextSize(width * TEXT_SIZE_PERCENT);
        return textPaint.measureText(text + added) > width - textPaint.getTextSize();
    }

    public ReEditEntity getReEditEntity() {
        ReEditEntity entity = new ReEditEntity();
        entity.setOriginalDrawViewWidth(getWidth());
        entity.setOriginalDrawViewHeight(getHeight());
        return entity;
    }

    private float stripShare() {
        return TEXT_SIZE_PERCENT / 0.6f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (bitmap == null || w == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float heightPerWidth = bitmap.getHeight() / (float) bitmap.getWidth() + stripShare();
        int width = h > 0 ? (int) Math.min(w, h / heightPerWidth) : w;
        setMeasuredDimension(width, Math.round(width * heightPerWidth));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float width = getWidth();
        float photoHeight = width * bitmap.getHeight() / bitmap.getWidth();
        rect.set(0, 0, width, photoHeight);
        paint.setShader(null);
        if (bgGradient != null && bgGradient.getColors() != null) {
            paint.setShader(new LinearGradient(0, 0, 0, photoHeight, bgGradient.getColors(), null, Shader.TileMode.CLAMP));
            canvas.drawRect(rect, paint);
            paint.setShader(null);
        } else if (bgColor != null) {
            paint.setColor(bgColor);
            canvas.drawRect(rect, paint);
        }
        paint.setAlpha(255);
        canvas.drawBitmap(bitmap, null, rect, paint);
        if (borderPercent > 0) {
            float stroke = width * borderPercent;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(borderColor);
            canvas.drawRect(stroke / 2, stroke / 2, width - stroke / 2, photoHeight - stroke / 2, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, photoHeight, width, getHeight(), paint);
        textPaint.setTextSize(width * TEXT_SIZE_PERCENT);
        float centerY = (photoHeight + getHeight()) / 2f;
        canvas.drawText(text, width / 2f, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
