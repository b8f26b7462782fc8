/*
 * A ConstraintLayout that paints its own background before its children: an optional solid color,
 * then an optional bitmap made from a styled drawable. In onSizeChanged the bitmap is scaled to
 * cover both the width and a header band (status bar, toolbar height and 16 dp) and centred in
 * that band. setBackgroundAlpha and setDrawCustomBgBitmap control whether and how strongly the
 * bitmap shows.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lb.library.DensityUtil;
import com.lb.library.SystemBarUtil;

import app.resources2.ColorRes;
import app.resources2.DimenRes;
import app.resources2.StyleAttrIds;

public class HomeBackgroundLayout extends ConstraintLayout {

    private Bitmap mCustomBgBitmap;
    private Paint mBitmapPaint;
    private boolean mDrawCustomBgBitmap = true;
    /**
     * Read from attributes, with the home background as default; without attrs it stays 0 and
     * drawBg paints no color.
     */
    private int mCustomBgColor;
    private Matrix mMatrix;

    public HomeBackgroundLayout(Context context) {
        this(context, null);
    }

    public HomeBackgroundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable customBg = null;
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, StyleAttrIds.HomeBackgroundLayout);
            mCustomBgColor = t.getColor(StyleAttrIds.HomeBackgroundLayout_customBgColor, context.getResources().getColor(ColorRes.home_background));
            customBg = t.getDrawable(StyleAttrIds.HomeBackgroundLayout_customBgDrawable);
            t.recycle();
        }
        if (customBg != null) {
            // The matrix and paint exist only when a drawable was given; drawBg checks the bitmap
            // first and setBackgroundAlpha checks the paint.
            mCustomBgBitmap = drawableToBitmap(customBg);
            mMatrix = new Matrix();
            mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
    }

    private void drawBg(Canvas canvas) {
        if (mCustomBgColor != 0) {
            canvas.drawColor(mCustomBgColor);
        }
        if (mDrawCustomBgBitmap && mCustomBgBitmap != null && mBitmapPaint.getAlpha() != 0) {
            canvas.drawBitmap(mCustomBgBitmap, mMatrix, mBitmapPaint);
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size, which must be positive for createBitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background is painted before super so that children are drawn over it.
        drawBg(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mCustomBgBitmap != null) {
            // The band height is the status bar, the toolbar dimension and 16 dp added together.
            int toolbar = SystemBarUtil.getStatusBarHeight(getContext()) + getContext().getResources().getDimensionPixelSize(DimenRes.home_toolbar_height) + DensityUtil.dpToPx(getContext(), 16);
            int bitmapWidth = mCustomBgBitmap.getWidth();
            int bitmapHeight = mCustomBgBitmap.getHeight();
            float heightScale = toolbar / (float) bitmapHeight;
            float scale;
            // Example: w 1080, bitmap 540x300, band 400 gives width scale 2 and height scale 1.33;
            // the larger, 2, yields 1080x600, and the y offset (400-600)/2 = -100 crops the top
            // and bottom evenly.
            scale = Math.max(w / (float) bitmapWidth, heightScale);
            mMatrix.reset();
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate((w - scale * bitmapWidth) / 2, (toolbar - scale * bitmapHeight) / 2);
        }
    }

    public void setBackgroundAlpha(float alpha) {
        if (mBitmapPaint != null) {
            // alpha 0..1 maps to 0..255, and at 0 drawBg skips the bitmap.
            mBitmapPaint.setAlpha((int) (255 * alpha));
            invalidate();
        }
    }

    public void setDrawCustomBgBitmap(boolean drawCustomBgBitmap) {
        // A redraw is requested only when the flag actually changes.
        if (mDrawCustomBgBitmap != drawCustomBgBitmap) {
            mDrawCustomBgBitmap = drawCustomBgBitmap;
            invalidate();
        }
    }
}
