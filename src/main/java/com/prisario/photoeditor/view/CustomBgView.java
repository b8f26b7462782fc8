/*
 * Draws a bitmap scaled to fit the view height minus a bottom margin and centred horizontally,
 * over a background that is a solid color or a gradient Drawable. setBitmap and onSizeChanged both
 * rebuild the shared matrix through init, so the bitmap placement follows whichever changed last.
 * A radial gradient is rebuilt on each size change because its radius depends on the larger view
 * side. Nothing is drawn, background included, until a bitmap has been set.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.utils.DrawableUtils;

import color.GradientColorEntity;

/**
 * 自定义背景
 */
public class CustomBgView extends View {

    /**
     * onDraw branches on the runtime type, so null or any other type draws no background at all.
     */
    private Object bgObject;// Integer 或 Drawable
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private float bottomMargin;
    private int viewWidth;
    private int viewHeight;
    private GradientColorEntity gradientColorEntity;

    public CustomBgView(Context context) {
        this(context, null);
    }

    public CustomBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fits the bitmap to the usable height and centres it on x. Example: bitmap 400x200, view
     * 1000x700, margin 100 gives totalHeight 600, scale 3, draw width 1200 and translateX -100, so
     * a wide bitmap overflows both sides equally. Before the first size callback the view sizes
     * are 0, and onSizeChanged calls this again.
     */
    private void init() {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float bmpAspectRatio = (float) w / h; // 图片的宽高比
        float totalHeight = (float) (viewHeight - bottomMargin); // 视图在y轴上方向可用的计算高度
        float currentDrawWidth = bmpAspectRatio * totalHeight;
        // The reset stops the post operations from stacking on a previous placement.
        matrix.reset();
        float scale = totalHeight / (float) h;// 图片初始时的缩放比例
        float translateX = ((float) viewWidth - currentDrawWidth) / 2F; // 图片初始时在x轴上的偏移位置(居中)
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, 0);
    }

    public Object getBgObject() {
        return bgObject;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getDrawBitmapMatrix() {
        return matrix;
    }

    public GradientColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }

    /**
     * 不包含底部边距的视图高度
     */
    public int getViewHeightWithoutMargin() {
        // The cast to int drops any fractional part of the margin.
        return (int) (viewHeight - bottomMargin);
    }

    public int getViewWidthWithoutMargin() {
        return viewWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a bitmap the background is skipped too.
        if (bitmap == null) {
            return;
        }
        if (bgObject instanceof Integer) {
            canvas.drawColor((int) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, getWidth(), getHeight());
            ((Drawable) bgObject).draw(canvas);
        }
        // Drawn after the background so the image sits on top of it.
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        init();
        // Type 1 is radial here, and its radius is taken from the new larger side; linear
        // drawables need no rebuild because onDraw resets their bounds every frame.
        if (gradientColorEntity != null && gradientColorEntity.getType() == 1) {
            bgObject = DrawableUtils.createRadialDrawable(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }
    }

    public void setBitmap(Bitmap bitmap, float bottomMargin) {
        this.bitmap = bitmap;
        this.bottomMargin = bottomMargin;
        init();
        invalidate();
    }

    public void setColorBg(int color) {
        // The int is boxed to Integer for onDraw's type check, and the entity is cleared so a
        // later size change cannot replace the color with a radial drawable.
        this.bgObject = color;
        gradientColorEntity = null;
        invalidate();
    }

    public void setGradientBg(GradientColorEntity gradientColorEntity) {
        if (gradientColorEntity.getType() == 0) {
            this.bgObject = DrawableUtils.createLinearDrawable(gradientColorEntity.getColors(), gradientColorEntity.getOrientation());
        } else {
            // If this runs before layout, getWidth and getHeight are 0; onSizeChanged rebuilds the
            // drawable afterwards only when the type is 1.
            this.bgObject = DrawableUtils.createRadialDrawable(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }
        this.gradientColorEntity = gradientColorEntity;
        invalidate();
    }
}
