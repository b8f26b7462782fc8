/*
 * Draws with centre-crop. It takes the larger of the two axis scales so the bitmap covers the
 * view. It then cuts out the centred bitmap region that matches the view's aspect ratio and
 * stretches that region over the whole view.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a rendered (filtered) bitmap scaled to cover the view, as the GPU view does with
 * CENTER_CROP.
 */
public class FilteredBitmapView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private Bitmap bitmap;

    public FilteredBitmapView(Context context) {
        super(context);
    }

    public FilteredBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until a bitmap is set and the view has been laid out.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1000 by 500 bitmap in a 300 by 300 view gives scale 0.6. That makes a 500 by
        // 500 source region starting at x 250, y 0.
        float scale = Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        int w = (int) (getWidth() / scale);
        int h = (int) (getHeight() / scale);
        int x = (bitmap.getWidth() - w) / 2;
        int y = (bitmap.getHeight() - h) / 2;
        src.set(x, y, x + w, y + h);
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, src, dst, paint);
    }
}
