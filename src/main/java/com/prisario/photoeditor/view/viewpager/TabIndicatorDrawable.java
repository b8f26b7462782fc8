/*
 * Draws a pill-shaped bar on the bottom edge of its bounds, centred horizontally, with a fixed
 * height and a width capped by the bounds. Alpha and colour filter go straight to its one paint,
 * and the intrinsic size reports the requested bar size.
 */
package com.prisario.photoeditor.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Selected-tab indicator of a TabLayout: a rounded bar of the given width and height, centred in
 * the bounds the TabLayout gives it. TabLayout tints it with its indicator colour.
 */
public class TabIndicatorDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int width;
    private final int height;

    public TabIndicatorDrawable(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        paint.setColor(0xff000000);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The width is capped by the bounds: a 40 px bar in a 30 px tab draws 30 px wide.
        float w = Math.min(width, b.width());
        // The bar's bottom sits on the bottom of the bounds; the bounds do not limit its height.
        rect.set(b.centerX() - w / 2f, b.bottom - height, b.centerX() + w / 2f, b.bottom);
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, since the antialiased round ends and the alpha leave pixels only partly
        // covered.
        return PixelFormat.TRANSLUCENT;
    }
}
