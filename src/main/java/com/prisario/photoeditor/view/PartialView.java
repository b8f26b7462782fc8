package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Magnifier laid over the source view: while a point is shown, the source view's content around
 * it is drawn twice as large in a circle in a top corner, away from the finger. Points are given
 * in content coordinates; the padding offset is the source's border around its content.
 */
public class PartialView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private View sourceView;
    private int paddingOffset;
    private int size;
    private boolean showing;
    private float pointX;
    private float pointY;

    public PartialView(Context context) {
        this(context, null);
    }

    public PartialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setSourceView(View sourceView) {
        this.sourceView = sourceView;
    }

    public void setPaddingOffset(int paddingOffset) {
        this.paddingOffset = paddingOffset;
        invalidate();
    }

    /**
     * Shows the loupe, size pixels wide, around (x, y) of the content.
     */
    public void showPoint(float x, float y, int size) {
        this.pointX = x + paddingOffset;
        this.pointY = y + paddingOffset;
        this.size = size;
        showing = true;
        invalidate();
    }

    public void hidePoint() {
        showing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showing || sourceView == null || sourceView.getWidth() == 0 || sourceView.getHeight() == 0 || size <= 0) {
            return;
        }
        Bitmap snapshot = Bitmap.createBitmap(sourceView.getWidth(), sourceView.getHeight(), Bitmap.Config.ARGB_8888);
        sourceView.draw(new Canvas(snapshot));
        float radius = size / 2f;
        float cx = pointX < getWidth() / 2f ? getWidth() - radius - paddingOffset : radius + paddingOffset;
        float cy = radius + paddingOffset;
        BitmapShader shader = new BitmapShader(snapshot, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderMatrix.setScale(2, 2, pointX, pointY);
        shaderMatrix.postTranslate(cx - pointX, cy - pointY);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
