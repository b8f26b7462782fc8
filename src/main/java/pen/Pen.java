package pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * What the cut-out pens share: the brush and offset circles, the background under transparent
 * parts (black or a light checkerboard grey), and the loupe that shows the area under the pen.
 */
abstract class Pen {
    protected final float density;
    protected final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint loupePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float brushSize;
    protected float scale = 1;
    protected boolean blackStyle;
    /**
     * The loupe sits in the top left corner unless the pen is there.
     */
    protected boolean loupeLeft = true;

    Pen(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        brushSize = 30 * density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        circlePaint.setColor(Color.WHITE);
    }

    public float getOffset() {
        return 40 * density;
    }

    public void setScale(float scale) {
        this.scale = scale <= 0 ? 1 : scale;
    }

    public void setBlackStyle(boolean blackStyle) {
        this.blackStyle = blackStyle;
    }

    public void updatePreviewPosition(int viewWidth, float x, float y) {
        float loupe = loupeSize();
        loupeLeft = !(x < loupe * 1.5f && y < loupe * 1.5f);
    }

    public void drawTouchCircle(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, brushSize / 2, circlePaint);
    }

    public void drawOffsetCircle(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y - getOffset(), 3 * density, circlePaint);
    }

    protected float loupeSize() {
        return 100 * density;
    }

    protected void drawBackground(Canvas canvas) {
        canvas.drawColor(blackStyle ? Color.BLACK : 0xFFE0E0E0);
    }

    /**
     * Draws the current picture (the cut-out if there is one) through the view matrix.
     */
    protected void drawPicture(Canvas canvas, Bitmap original, Bitmap cache, Matrix matrix, Paint paint) {
        drawBackground(canvas);
        canvas.drawBitmap(cache != null ? cache : original, matrix, paint);
    }

    /**
     * Draws the view content around (x, y) twice as large in a round loupe in a top corner.
     */
    protected void drawLoupe(Canvas canvas, Bitmap content, int viewWidth, float x, float y) {
        float size = loupeSize();
        float cx = loupeLeft ? size / 2 + 10 * density : viewWidth - size / 2 - 10 * density;
        float cy = size / 2 + 10 * density;
        BitmapShader shader = new BitmapShader(content, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        m.setScale(2, 2, x, y);
        m.postTranslate(cx - x, cy - y);
        shader.setLocalMatrix(m);
        loupePaint.setShader(shader);
        canvas.drawCircle(cx, cy, size / 2, loupePaint);
        canvas.drawCircle(cx, cy, size / 2, circlePaint);
        canvas.drawCircle(cx, cy, brushSize, circlePaint);
    }

    /**
     * The cut-out to edit: a mutable copy of the cache, or of the original when nothing was cut
     * yet.
     */
    protected static Bitmap editableCopy(Bitmap original, Bitmap cache) {
        return (cache != null ? cache : original).copy(Bitmap.Config.ARGB_8888, true);
    }
}
