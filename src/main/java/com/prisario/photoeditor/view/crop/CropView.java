/*
 * Positions a bitmap under a crop frame with one matrix and renders the framed area to a new
 * bitmap. update() recomputes the frame from the view size and cropRatio, derives the smallest
 * scale that lets the rotated photo cover the frame, clamps the drag offset and rebuilds the
 * matrix. Every setter that changes the photo or frame, each gesture and each size change call it.
 * onDraw paints with that matrix, and crop() replays the same matrix onto the output bitmap.
 */
package com.prisario.photoeditor.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Crop frame of the spec's aspect ratio, centred in the view, over the photo. The photo can be
 * turned by quarter turns and by a fine angle, mirrored, dragged and zoomed, but always covers
 * the frame. The spec's size is written along the frame: width above, height on the left, the
 * pixel sizes below and on the right. getCropResult() gives the framed part at the photo's
 * resolution; the background colour shows only on screen, as the editors lay their own under it.
 */
public class CropView extends View {
    private static final int MAX_RESULT_SIDE = 4096;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final Matrix matrix = new Matrix();
    private final Path shade = new Path();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private Bitmap bitmap;
    private int bgColor = Color.TRANSPARENT;
    private float cropRatio = 1;
    /**
     * 0 to 3 clockwise quarter turns; times 90 plus angle gives the total rotation in degrees.
     */
    private int quarterTurns;
    private float angle;
    private boolean mirror;
    private float userScale = 1;
    /**
     * Drag offset, in view pixels, of the photo's centre from the frame's centre; update clamps
     * it.
     */
    private float offsetX;
    private float offsetY;
    private String[] sizeTexts;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                userScale = Math.max(1, Math.min(5, userScale * detector.getScaleFactor()));
                update();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offsetX -= dx;
                offsetY -= dy;
                update();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        quarterTurns = 0;
        angle = 0;
        mirror = false;
        userScale = 1;
        offsetX = 0;
        offsetY = 0;
        update();
    }

    public void setBitmapBgColor(int color) {
        this.bgColor = color;
        invalidate();
    }

    /**
     * Width / height of the frame.
     */
    public void setCropRatio(float ratio) {
        // A ratio that is 0 or less, infinite or NaN (NaN fails ratio > 0) is ignored and the
        // previous ratio stays, but the layout is still recomputed.
        if (ratio > 0 && !Float.isInfinite(ratio)) {
            this.cropRatio = ratio;
        }
        update();
    }

    public void setSizeTexts(String[] texts) {
        this.sizeTexts = texts;
        invalidate();
    }

    public void setSizeTexts(String width, String height, String pixelWidth, String pixelHeight) {
        setSizeTexts(new String[]{width, height, pixelWidth, pixelHeight});
    }

    /**
     * Sets the fine angle in degrees, on top of the quarter turns.
     */
    public void rotate(int degrees) {
        // Replaces the fine angle rather than adding to it.
        angle = degrees;
        update();
    }

    /**
     * A quarter turn clockwise; the fine angle goes back to 0.
     */
    public void rotateRight() {
        quarterTurns = (quarterTurns + 1) % 4;
        angle = 0;
        update();
    }

    /**
     * Mirrors the photo left to right; the fine angle goes back to 0.
     */
    public void mirror() {
        mirror = !mirror;
        angle = 0;
        update();
    }

    public boolean isMirror() {
        return mirror;
    }

    public Bitmap getCropResult() {
        return crop(Color.TRANSPARENT);
    }

    /**
     * The same crop on the backdrop colour, as the frame shows it.
     */
    public Bitmap getCropResultWidthInset() {
        return crop(bgColor);
    }

    private Bitmap crop(int backdrop) {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        float scale = totalScale();
        // 1 / scale turns frame pixels back into photo pixels, capped so the longer side is at
        // most MAX_RESULT_SIDE. Example: an 800x600 frame at scale 0.25 gives factor 4 and a
        // 3200x2400 result; at scale 0.1 the cap wins, giving factor 5.12 and 4096x3072.
        float factor = Math.min(1 / scale, MAX_RESULT_SIDE / Math.max(frame.width(), frame.height()));
        int width = Math.max(1, Math.round(frame.width() * factor));
        int height = Math.max(1, Math.round(frame.height() * factor));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.eraseColor(backdrop);
        Canvas canvas = new Canvas(result);
        // The on-screen matrix is reused; the frame's top-left corner is then moved to the origin
        // and the frame is stretched to the result size.
        Matrix m = new Matrix(matrix);
        m.postTranslate(-frame.left, -frame.top);
        m.postScale(width / frame.width(), height / frame.height());
        canvas.drawBitmap(bitmap, m, bitmapPaint);
        return result;
    }

    private float totalScale() {
        // The frame, seen in the photo's rotated axes, needs a box of needW by needH; the larger
        // ratio to the photo's sides makes the photo cover it, then userScale enlarges further.
        // Example: photo 1000x500, frame 400x300, no turn: max(0.4, 0.6) = 0.6; after a quarter
        // turn, needW 300 and needH 400 give max(0.3, 0.8) = 0.8. Callers check that bitmap is not
        // null first.
        double rad = Math.toRadians(quarterTurns * 90 + angle);
        double cos = Math.abs(Math.cos(rad));
        double sin = Math.abs(Math.sin(rad));
        float needW = (float) (frame.width() * cos + frame.height() * sin);
        float needH = (float) (frame.width() * sin + frame.height() * cos);
        return Math.max(needW / bitmap.getWidth(), needH / bitmap.getHeight()) * userScale;
    }

    /**
     * Lays out the frame and the photo's matrix, keeping the photo over the whole frame.
     */
    private void update() {
        // The margin leaves room for the labels. Example: a 1080x1920 view with text size 36 gives
        // margin 90 and 900x1740 to fill; ratio 0.75 gives w = min(900, 1305) = 900 and h = 1200.
        // If the space is not positive, the frame keeps its last value, which starts empty so
        // nothing is drawn or cropped.
        float margin = textPaint.getTextSize() * 2.5f;
        float availW = getWidth() - margin * 2;
        float availH = getHeight() - margin * 2;
        if (availW > 0 && availH > 0) {
            float w = Math.min(availW, availH * cropRatio);
            float h = w / cropRatio;
            frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        }
        if (bitmap != null && !frame.isEmpty()) {
            float total = quarterTurns * 90 + angle;
            float scale = totalScale();
            double rad = Math.toRadians(total);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            double aCos = Math.abs(cos);
            double aSin = Math.abs(sin);
            float needW = (float) (frame.width() * aCos + frame.height() * aSin);
            float needH = (float) (frame.width() * aSin + frame.height() * aCos);
            // The offset in the photo's own axes may not move the photo's edge into the frame.
            float u = offsetX * cos + offsetY * sin;
            float v = -offsetX * sin + offsetY * cos;
            // The centre may move by half the photo's surplus over the needed box on each axis;
            // the offset is rotated into the photo's axes, clamped there and rotated back.
            float maxU = Math.max(0, (bitmap.getWidth() * scale - needW) / 2);
            float maxV = Math.max(0, (bitmap.getHeight() * scale - needH) / 2);
            u = Math.max(-maxU, Math.min(maxU, u));
            v = Math.max(-maxV, Math.min(maxV, v));
            offsetX = u * cos - v * sin;
            offsetY = u * sin + v * cos;
            matrix.reset();
            // Centring the photo on the origin first makes mirroring, rotation and scaling all act
            // about its centre; the last step moves it to the frame centre plus the offset.
            matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            if (mirror) {
                matrix.postScale(-1, 1);
            }
            matrix.postRotate(total);
            matrix.postScale(scale, scale);
            matrix.postTranslate(frame.centerX() + offsetX, frame.centerY() + offsetY);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(frame);
        canvas.drawColor(bgColor);
        canvas.restore();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        shade.reset();
        // Even-odd filling of the view rectangle plus the frame darkens only the area outside the
        // frame.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, framePaint);
        if (sizeTexts != null && sizeTexts.length >= 4) {
            float gap = textPaint.getTextSize();
            canvas.drawText(sizeTexts[0], frame.centerX(), frame.top - gap / 2, textPaint);
            // The bottom baseline sits one and a half text sizes below the frame so the glyphs
            // clear it; the top baseline, half a text size above, keeps the glyphs above the
            // frame.
            canvas.drawText(sizeTexts[2], frame.centerX(), frame.bottom + gap * 1.5f, textPaint);
            drawVertical(canvas, sizeTexts[1], frame.left - gap / 2, -90);
            drawVertical(canvas, sizeTexts[3], frame.right + gap / 2, 90);
        }
    }

    private void drawVertical(Canvas canvas, String text, float x, float degrees) {
        canvas.save();
        // Rotating about the baseline point by -90 on the left and 90 on the right turns the text
        // so its glyphs rise away from the frame.
        canvas.rotate(degrees, x, frame.centerY());
        canvas.drawText(text, x, frame.centerY(), textPaint);
        canvas.restore();
    }
}
