/*
 * A gesture-driven layer that draws a clothes bitmap over its children, and optionally a neck
 * bitmap beneath them. In manual mode the clothes follow matrixTemp: it is dragged, pinch-scaled
 * and rotated about the clothes' mapped centre, and bitmapRect is refreshed after each change. In
 * automatic mode, set by setAutoAddClothesResult, three matrices are built in order. headMatrix
 * fits the head bitmap to the view. fakeNeckMatrix maps fixed neck points onto two face points
 * passed through headMatrix. autoClothesMatrix maps the clothes' neck points onto fixed points
 * passed through fakeNeckMatrix. In automatic mode touch is ignored. The two create methods render
 * one layer each into a new bitmap.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prisario.photoeditor.entity.ClothesBean;
import com.lfj.common.view.gesture.GestureFrameLayout;

import com.prisario.photoeditor.utils.MatrixUtils;

public class ClothesView extends GestureFrameLayout {
    private static final float MAX_SCALE = 10f;
    private static final float MIN_SCALE = 0.1f;
    /**
     * Starting placement for newly set clothes, copied into matrixTemp by setDefaultMatrix.
     */
    private final Matrix defaultMatrix = new Matrix();
    private final Matrix matrixTemp = new Matrix();
    /**
     * Clothes bounds in view coordinates under matrixTemp; serves as the pivot for scaling and
     * rotation.
     */
    private final RectF bitmapRect = new RectF();
    private final Matrix headMatrix = new Matrix();
    private final Matrix fakeNeckMatrix = new Matrix();
    private final Matrix autoClothesMatrix = new Matrix();
    private final PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float CUSTOM_SCALE = 1.2f;
    private ClothesBean.Clothes clothes;
    private float[] facePoints;
    private Bitmap headBitmap;
    private Bitmap clothesBitmap;
    private TouchInterceptListener listener;
    /**
     * When false, neither the neck nor the clothes is drawn, but the children still are.
     */
    private boolean draw = true;
    private Bitmap fakeNeckBitmap;
    private final Paint paint;
    private int viewWidth;
    private int viewHeight;

    public ClothesView(Context context) {
        this(context, null);
    }

    public ClothesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClothesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDoubleClickEnabled(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public Bitmap getHeadBitmap() {
        return headBitmap;
    }

    /**
     * Maps the clothes bitmap's bounds through matrixTemp into bitmapRect; this must be redone
     * after any change to matrixTemp or clothesBitmap so the pivots stay current.
     */
    private void setBitmapRect() {
        if (clothesBitmap != null) {
            bitmapRect.set(0f, 0f, clothesBitmap.getWidth(), clothesBitmap.getHeight());
            matrixTemp.mapRect(bitmapRect);
        }
    }

    /**
     * Builds autoClothesMatrix from two point pairs. The source is the clothes' neckPosition
     * string, parsed as comma-separated floats. The destination is one of two fixed pairs, chosen
     * by isLowNeck and mapped through fakeNeckMatrix, so setFakeNeckMatrix must run first.
     * setPolyToPoly with a count of 2 reads four values, so neckPosition needs at least four
     * numbers; a non-numeric entry throws NumberFormatException.
     */
    private void setAutoClothesMatrix() {
        if (clothes != null) {
            String[] strings;
            float[] fs;
            if (clothes.isLowNeck()) {
                float[] bitmapPoints = {109f, 252f, 415f, 252f};
                fakeNeckMatrix.mapPoints(bitmapPoints);
                strings = clothes.getNeckPosition().split(",");
                fs = new float[strings.length];

                for (int i = 0; i < strings.length; i++) {
                    fs[i] = Float.parseFloat(strings[i]);
                }
                autoClothesMatrix.setPolyToPoly(fs, 0, bitmapPoints, 0, 2);
            } else {
                float[] bitmapPoints = {118f, 194f, 398f, 194f};
                fakeNeckMatrix.mapPoints(bitmapPoints);
                strings = clothes.getNeckPosition().split(",");
                fs = new float[strings.length];
                for (int i = 0; i < strings.length; i++) {
                    fs[i] = Float.parseFloat(strings[i]);
                }

                autoClothesMatrix.setPolyToPoly(fs, 0, bitmapPoints, 0, 2);
            }
        }
    }

    /**
     * There are three cases. The first clothes bitmap gets the default placement. A replacement of
     * different width keeps the current placement, rescaled so the new bitmap covers the same
     * on-screen width and shifted back to the old centre x. Anything else, including null, is
     * swapped in as is.
     */
    private void setClothesBitmap(Bitmap clothes) {
        boolean initClothes = clothesBitmap == null;
        boolean customScaleClothes = clothesBitmap != null && clothes != null && clothesBitmap.getWidth() != clothes.getWidth();
        if (initClothes) {
            clothesBitmap = clothes;
            setDefaultMatrix();
        } else if (customScaleClothes) {
            // This reduces to old width divided by new width; for example, replacing a 500px-wide
            // bitmap with a 1000px one gives 0.5.
            float scale = ((float) viewWidth / clothes.getWidth()) / ((float) viewWidth / clothesBitmap.getWidth());
            matrixTemp.postScale(scale, scale, bitmapRect.centerX(), bitmapRect.top);
            float x = bitmapRect.centerX();
            clothesBitmap = clothes;
            setBitmapRect();
            // Re-mapping the new bitmap can move its centre; this horizontal shift restores the
            // old centre x.
            float distance = x - bitmapRect.centerX();
            matrixTemp.postTranslate(distance, 0);
            setBitmapRect();

        } else {
            clothesBitmap = clothes;
        }

        invalidate();
    }

    /**
     * Fits the clothes to the view width and moves their top down to 0.1h + 0.7h·0.83, then
     * enlarges them by CUSTOM_SCALE about the top centre. For example, a 1000x2000 view and a
     * 500px-wide bitmap give scale 2 (2.4 after enlarging) and a top at 1362. Relies on viewWidth
     * and viewHeight from onSizeChanged.
     */
    private void setDefaultMatrix() {
        if (clothesBitmap != null) {
            float scale = (float) viewWidth / clothesBitmap.getWidth();
            float temp = 0.7f * viewHeight;
            defaultMatrix.setScale(scale, scale);
            defaultMatrix.postTranslate(0, 0.1f * viewHeight + temp * 0.83f);

            RectF rectF = new RectF();
            rectF.set(0.0f, 0.0f, clothesBitmap.getWidth(), clothesBitmap.getHeight());
            defaultMatrix.mapRect(rectF);
            defaultMatrix.postScale(CUSTOM_SCALE, CUSTOM_SCALE, rectF.centerX(), rectF.top);
            matrixTemp.set(defaultMatrix);
            setBitmapRect();
        }
    }

    /**
     * Maps two fixed points in the neck bitmap onto two face points that headMatrix has moved into
     * view coordinates, so setHeadMatrix must run first; facePoints needs at least 870 entries.
     */
    private void setFakeNeckMatrix() {
        if (facePoints != null) {
            float[] src = {facePoints[428], facePoints[429], facePoints[868], facePoints[869]};
            float[] dst = {122f, 88f, 390f, 88f};
            headMatrix.mapPoints(src);
            fakeNeckMatrix.setPolyToPoly(dst, 0, src, 0, 2);
        }
    }

    /**
     * Scales the head bitmap to fill the view, centres it, and lets the longer side overflow. For
     * example, a 600x800 bitmap in a 1000x2000 view is wider in ratio, so it gets scale 2.5 and dx
     * -250.
     */
    private void setHeadMatrix() {
        if (headBitmap != null) {
            int cropBitmapWidth = headBitmap.getWidth();
            int cropBitmapHeight = headBitmap.getHeight();
            float ratioBitmap = (float) cropBitmapWidth / (float) cropBitmapHeight;
            float ratioImage = (float) viewWidth / (float) viewHeight;

            if (ratioBitmap >= ratioImage) {
                float scale = (float) viewHeight / (float) cropBitmapHeight;
                headMatrix.setScale(scale, scale);
                headMatrix.postTranslate((viewWidth - ratioBitmap * viewHeight) / 2f, 0f);
            } else {
                float scale = (float) viewWidth / (float) cropBitmapWidth;
                headMatrix.setScale(scale, scale);
                headMatrix.postTranslate(0f, (viewHeight - (float) viewWidth / ratioBitmap) / 2f);
            }

        }
    }

    /**
     * Renders only the clothes layer, choosing the matrix the same way dispatchDraw does. The
     * canvas is pre-scaled by imageScale so view coordinates land on the output size. Returns null
     * when there are no clothes.
     */
    public Bitmap createClothesBitmap(float imageScale, int viewWidth, int viewHeight) {
        if (hasClothes()) {
            Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(imageScale, imageScale);
            if (hasFakeNeck()) {
                canvas.drawBitmap(clothesBitmap, autoClothesMatrix, paint);
            } else {
                canvas.drawBitmap(clothesBitmap, matrixTemp, paint);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Renders only the neck layer in the same way; returns null when there is no neck bitmap.
     */
    public Bitmap createFakeNeckBitmap(float imageScale, int viewWidth, int viewHeight) {
        if (hasFakeNeck()) {
            Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(imageScale, imageScale);
            canvas.drawBitmap(fakeNeckBitmap, fakeNeckMatrix, paint);
            return bitmap;
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The neck is drawn before the children so it sits beneath them.
        if (draw) {
            if (fakeNeckBitmap != null) {
                canvas.drawBitmap(fakeNeckBitmap, fakeNeckMatrix, paint);
            }
        }
        super.dispatchDraw(canvas);
        // The clothes are drawn after the children so they cover them; when a neck is present, the
        // automatic matrix is used instead of the manual one.
        if (draw) {
            canvas.setDrawFilter(mDrawFilter);
            if (clothesBitmap != null) {
                if (fakeNeckBitmap != null) {
                    canvas.drawBitmap(clothesBitmap, autoClothesMatrix, paint);
                } else {
                    canvas.drawBitmap(clothesBitmap, matrixTemp, paint);
                }
            }
        }
    }

    public boolean hasClothes() {
        return clothesBitmap != null;
    }

    public boolean hasFakeNeck() {
        return fakeNeckBitmap != null;
    }

    @Override
    public boolean onDown(boolean isDouble, float x, float y) {
        return true;
    }

    @Override
    public void onMove(float distanceX, float distanceY, float totalX, float totalY, float focusX, float focusY) {
        // Applies the per-event delta rather than the running total.
        matrixTemp.postTranslate(distanceX, distanceY);
        setBitmapRect();
        invalidate();
    }

    @Override
    public void onScaleRotate(float scaleFactor, float rotateDegrees, float focusX, float focusY) {
        // Limits the factor so the current scale times the factor stays within 0.1 to 10; for
        // example, at scale 8 a factor of 1.5 is cut to 1.25.
        float currentScale = MatrixUtils.getScale(this.matrixTemp);
        float temp = currentScale * scaleFactor;
        if (temp > MAX_SCALE) {
            scaleFactor = MAX_SCALE / currentScale;
        } else if (temp < MIN_SCALE) {
            scaleFactor = MIN_SCALE / currentScale;
        }
        // Both scaling and rotation pivot on the clothes' centre as it was after the previous
        // event.
        matrixTemp.postScale(scaleFactor, scaleFactor, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.postRotate(rotateDegrees, bitmapRect.centerX(), bitmapRect.centerY());
        setBitmapRect();
        invalidate();
    }


    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        viewWidth = newWidth;
        viewHeight = newHeight;

        // Rescales the manual placement on resize: shrinking uses the larger axis ratio and
        // growing uses the smaller, then the result is centred. For example, going from 1000x2000
        // to 800x1800 gives ratios 0.8 and 0.9, so scale 0.9, dx -50 and dy 0.
        if (clothesBitmap != null && (newWidth != oldWidth || newHeight != oldHeight)) {
            float scaleX = ((float) newWidth / oldWidth);
            float scaleY = (float) newHeight / oldHeight;
            float scale = newWidth < oldWidth ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            float dx = (newWidth - oldWidth * scale) / 2;
            float dy = (newHeight - oldHeight * scale) / 2;
            matrixTemp.postScale(scale, scale);
            matrixTemp.postTranslate(dx, dy);
            setBitmapRect();
        }
        // The matrices are rebuilt in dependency order: head, then neck, then clothes.
        setHeadMatrix();
        setFakeNeckMatrix();
        setAutoClothesMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch is not consumed when there are no clothes or when a neck is present, which is
        // automatic mode.
        if (clothesBitmap == null || fakeNeckBitmap != null) {
            return false;
        }

        // When the listener reports interception, the event is consumed before the gesture
        // handling sees it.
        if (listener != null && listener.intercepted()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The clothes bitmap is set first, then the head and face data, and the three matrices are
     * rebuilt in dependency order. A null head bitmap, null face points or null clothes leaves the
     * matching matrix as it was.
     */
    public void setAutoAddClothesResult(ClothesBean.Clothes clothes, Bitmap clothesBitmap, Bitmap headBitmap, float[] floats, Bitmap fakePortraitsBitmap) {
        this.clothes = clothes;
        setClothesBitmap(clothesBitmap);
        this.headBitmap = headBitmap;
        facePoints = floats;
        this.fakeNeckBitmap = fakePortraitsBitmap;
        setHeadMatrix();
        setFakeNeckMatrix();
        setAutoClothesMatrix();
        invalidate();
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
        invalidate();
    }

    public void setInterceptTouchEventListener(TouchInterceptListener listener) {
        this.listener = listener;
    }

    /**
     * Polled on each touch event in manual mode once clothes are set; returning true consumes the
     * event.
     */
    public interface TouchInterceptListener {
        boolean intercepted();
    }
}
