/*
 * Shows a photo for cutting out a subject and sends single-finger strokes to one of several pen
 * tools chosen by setAction, while two-finger gestures pan, rotate and zoom the view. Drawing uses
 * tempMatrix, which is originalMatrix (fit into the view with margins) followed by setMatrix (the
 * user's gesture transform). Each pen stroke runs through onPenStartEvent, onPenMoveEvent and
 * onPenEndEvent in that order, and the start step fills invertMatrix, which the later steps reuse
 * to map screen points back into image space. Edits replace cacheBitmap, which is drawn instead of
 * originalBitmap when set, and each committed result is passed to CutoutCacheManager.saveBitmap.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pen.AutoPen;
import pen.EraserPen;
import pen.LassoPen;
import pen.MagicPen;
import pen.SmoothPen;

import com.prisario.photoeditor.activity.CutoutActivity;
import com.prisario.photoeditor.utils.GeometryUtils;
import com.prisario.photoeditor.utils.MatrixUtils;
import com.prisario.photoeditor.utils.StorageUtils;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtils;

import app.resources2.ResourceIds;

public class CutoutView extends View {
    /**
     * Bounds on the gesture zoom: onZoomEvent clamps the scale of setMatrix, as
     * MatrixUtils.getScale reports it, to this range.
     */
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 8.0f;
    /**
     * Turns on anti-aliasing and bitmap filtering for every canvas onDraw gets, so scaled and
     * rotated bitmaps stay smooth.
     */
    private final PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    // 0 无, 1 橡皮, 2 恢复, 3 自动, 4 魔棒, 5 平滑, 6 套索
    private int action = 0;

    private Bitmap originalBitmap;
    /**
     * Working copy shown only while smoothing; set in onSmoothStart and cleared in onSmoothEnd.
     */
    private Bitmap smoothBitmap;
    /**
     * Edited result; while null the untouched originalBitmap is shown and used as pen input.
     */
    private Bitmap cacheBitmap;

    private Paint bitmapPaint;

    /**
     * Fits the bitmap into the view; rebuilt by setOriginalMatrix whenever the view size or bitmap
     * changes.
     */
    private Matrix originalMatrix = new Matrix();
    /**
     * Gesture transform in view space, applied after originalMatrix; reset by reset() and
     * setOriginalBitmap.
     */
    private Matrix setMatrix = new Matrix();
    /**
     * Combined matrix used for drawing: originalMatrix then setMatrix. Every place that changes
     * either one rebuilds it.
     */
    private Matrix tempMatrix = new Matrix();

    private RectF bitmapRect = new RectF();

    /**
     * Filled at stroke start and reused by the move and end steps, so setMatrix must not change
     * mid-stroke; a second finger ends the stroke before zooming begins.
     */
    private Matrix invertMatrix = new Matrix();
    private int viewWidth;
    private int viewHeight;
    private final PointF onePoint = new PointF();
    private final PointF twoPoint = new PointF();
    private final PointF centerPoint = new PointF();
    /**
     * Scratch buffer for mapping one touch point through invertMatrix in place.
     */
    private final float[] downPoint = new float[2];
    /**
     * Screen position where the pen circles and magnifier are drawn.
     */
    private final PointF touchPoint = new PointF();
    private boolean touching;
    private boolean zooming;
    /**
     * Time of the previous ACTION_DOWN, used to spot a double tap.
     */
    private long lastClickTime;

    public EraserPen eraserPen;
    public AutoPen autoPen;
    public MagicPen magicPen;
    public SmoothPen smoothPen;
    public LassoPen lassoPen;
    private OnCutoutViewListener onCutoutViewListener;
    private CutoutActivity mActivity;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires the view to be inflated with a CutoutActivity as its context; any
        // other context throws ClassCastException.
        mActivity = (CutoutActivity) context;
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setDither(true);
        eraserPen = new EraserPen(context);
        autoPen = new AutoPen(context);
        magicPen = new MagicPen(context);
        smoothPen = new SmoothPen(context);
        lassoPen = new LassoPen(context);
    }

    public void setOnCutoutViewListener(OnCutoutViewListener onCutoutViewListener) {
        this.onCutoutViewListener = onCutoutViewListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Recomputes the fit matrix for the new size; without it tempMatrix would keep the old
        // view's layout.
        setOriginalMatrix();
        // Centres the pen circles so they have a position before the first touch.
        touchPoint.x = viewWidth / 2.0f;
        touchPoint.y = viewHeight / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        // Nothing but the draw filter is set until a bitmap is given.
        if (originalBitmap == null)
            return;
        switch (action) {
            case 0:
                if (cacheBitmap != null)
                    canvas.drawBitmap(cacheBitmap, tempMatrix, bitmapPaint);
                else
                    canvas.drawBitmap(originalBitmap, tempMatrix, bitmapPaint);
                break;
            case 1:
            case 2:
                eraserPen.drawBitmap(canvas, getWidth(), getHeight(), originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint);
                eraserPen.drawTouchCircle(canvas, touchPoint.x, touchPoint.y);
                eraserPen.drawOffsetCircle(canvas, touchPoint.x, touchPoint.y);
                if (touching) {
                    eraserPen.drawMagnifier(canvas, getWidth(), getHeight(), originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint, touchPoint.x, touchPoint.y);
                }
                break;
            case 3:
                autoPen.drawBitmap(canvas, originalBitmap, cacheBitmap, tempMatrix, bitmapPaint);
                autoPen.drawTouchCircle(canvas, touchPoint.x, touchPoint.y);
                autoPen.drawOffsetCircle(canvas, touchPoint.x, touchPoint.y);
                break;
            case 5:
                // Smoothing shows only the working copy, so nothing is drawn while smoothBitmap is
                // null.
                if (smoothBitmap != null)
                    canvas.drawBitmap(smoothBitmap, tempMatrix, bitmapPaint);
                break;
            case 4:
                magicPen.drawBitmap(canvas, originalBitmap, cacheBitmap, tempMatrix, bitmapPaint);
                magicPen.drawTouchCircle(canvas, touchPoint.x, touchPoint.y);
                magicPen.drawOffsetCircle(canvas, touchPoint.x, touchPoint.y);
                break;
            case 6:
                lassoPen.drawBitmap(canvas, originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint);
                if (touching) {
                    lassoPen.drawMagnifier(canvas, getWidth(), getHeight(), originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so no further events of it arrive while no bitmap
        // is set.
        if (originalBitmap == null)
            return false;
        // This local shadows the action field; the tool is read below as this.action.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                zooming = false;
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                touchPoint.x = event.getX(0);
                touchPoint.y = event.getY(0);
                // A second down within 250 ms restores the default view and marks the gesture as
                // zooming, so this touch never starts a pen stroke.
                if (System.currentTimeMillis() - lastClickTime < 250) {
                    reset();
                    zooming = true;
                } else {
                    onPenStartEvent(event);
                }
                lastClickTime = System.currentTimeMillis();
                if (onCutoutViewListener != null)
                    onCutoutViewListener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!zooming) {
                    touchPoint.x = event.getX(0);
                    touchPoint.y = event.getY(0);
                    onPenMoveEvent(event);
                } else if (event.getPointerCount() == 2) {
                    onZoomEvent(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns the gesture into a zoom: both start points are recorded
                // for onZoomEvent, auto and lasso work is cancelled, and the current stroke is
                // ended.
                touching = false;
                zooming = true;
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                twoPoint.x = event.getX(1);
                twoPoint.y = event.getY(1);
                if (this.action == 3) {
                    autoPen.cancel();
                } else if (this.action == 6) {
                    lassoPen.cancel();
                }
                onPenEndEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // Skipped for zoom gestures, since their stroke was already ended when the second
                // finger came down.
                if (!zooming)
                    onPenEndEvent(event);
                zooming = false;
                if (onCutoutViewListener != null)
                    onCutoutViewListener.onTouchUp();
                break;
            default:
                break;
        }
        return true;
    }

    private void onPenStartEvent(MotionEvent event) {
        switch (action) {
            case 1:
            case 2:
                eraserPen.setBlackStyle(mActivity.isBlackStyle());
                // Eraser and lasso invert only setMatrix, so their points land in the fitted view
                // space of originalMatrix rather than in bitmap pixels; the end step converts them
                // with originalMatrix.
                eraserPen.setScale(MatrixUtils.getScale(setMatrix));
                MatrixUtils.invertMatrix(setMatrix, invertMatrix);
                downPoint[0] = event.getX(0);
                // The offset is subtracted so the tool works above the fingertip, where the offset
                // circle is drawn, not under the finger.
                downPoint[1] = event.getY(0) - eraserPen.getOffset();
                MatrixUtils.mapPoints(invertMatrix, downPoint);
                eraserPen.updatePreviewPosition(viewWidth, downPoint[0], downPoint[1]);
                eraserPen.startPath(downPoint[0], downPoint[1]);
                invalidate();
                break;
            case 3:
                // Auto and magic pens invert the full tempMatrix, so their points are bitmap pixel
                // coordinates.
                MatrixUtils.invertMatrix(tempMatrix, invertMatrix);
                // Auto works on the latest edit if there is one, otherwise on the original.
                autoPen.setSourceBitmap(cacheBitmap == null ? originalBitmap : cacheBitmap);
                invalidate();
                break;
            case 5:
                break;
            case 4:
                magicPen.setScale(MatrixUtils.getScale(setMatrix));
                MatrixUtils.invertMatrix(tempMatrix, invertMatrix);
                magicPen.prepare();
                invalidate();
                break;
            case 6:
                lassoPen.setBlackStyle(mActivity.isBlackStyle());
                lassoPen.setScale(MatrixUtils.getScale(setMatrix));
                MatrixUtils.invertMatrix(setMatrix, invertMatrix);
                downPoint[0] = event.getX(0);
                downPoint[1] = event.getY(0);
                MatrixUtils.mapPoints(invertMatrix, downPoint);
                lassoPen.updatePreviewPosition(viewWidth, downPoint[0], downPoint[1]);
                lassoPen.startPath(downPoint[0], downPoint[1]);
                invalidate();
            default:
                break;
        }
    }

    private void onPenMoveEvent(MotionEvent event) {
        switch (action) {
            case 1:
            case 2:
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                downPoint[0] = event.getX(0);
                downPoint[1] = event.getY(0) - eraserPen.getOffset();
                // Here the preview position gets screen coordinates, before mapping, unlike the
                // start and end steps, which pass mapped points.
                eraserPen.updatePreviewPosition(viewWidth, downPoint[0], downPoint[1]);
                MatrixUtils.mapPoints(invertMatrix, downPoint);
                eraserPen.movePath(downPoint[0], downPoint[1]);
                invalidate();
                break;
            case 3:
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                invalidate();
                break;
            case 4:
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                downPoint[0] = event.getX();
                downPoint[1] = event.getY(0) - magicPen.getOffset();
                MatrixUtils.mapPoints(invertMatrix, downPoint);
                // The magic pen edits on every move, and each result replaces cacheBitmap; saving
                // waits until the finger lifts.
                cacheBitmap = magicPen.applyAt(originalBitmap, cacheBitmap, (int) downPoint[0], (int) downPoint[1]);
                invalidate();
                break;
            case 5:
                break;
            case 6:
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                downPoint[0] = event.getX(0);
                downPoint[1] = event.getY(0);
                lassoPen.updatePreviewPosition(viewWidth, downPoint[0], downPoint[1]);
                MatrixUtils.mapPoints(invertMatrix, downPoint);
                lassoPen.movePath(downPoint[0], downPoint[1]);
                invalidate();
            default:
                break;
        }
    }

    private void onPenEndEvent(MotionEvent event) {
        switch (action) {
            case 1:
            case 2:
                downPoint[0] = event.getX();
                downPoint[1] = event.getY(0) - eraserPen.getOffset();
                MatrixUtils.mapPoints(invertMatrix, downPoint);
                eraserPen.updatePreviewPosition(viewWidth, downPoint[0], downPoint[1]);
                eraserPen.endPath(downPoint[0], downPoint[1]);
                if (eraserPen.hasPath()) {
                    Matrix matrix = new Matrix();
                    MatrixUtils.invertMatrix(originalMatrix, matrix);
                    // The inverse of originalMatrix takes the path from fitted view space into
                    // bitmap pixels; the path is reset afterwards so the next stroke starts empty.
                    cacheBitmap = eraserPen.createResult(originalBitmap, cacheBitmap, matrix, bitmapPaint);
                    eraserPen.resetPath();
                    CutoutCacheManager.getInstance().saveBitmap(cacheBitmap);
                }
                invalidate();
                break;
            case 3:
                // Auto applies once, at the lift point; a null result keeps the previous image and
                // saves nothing.
                if (autoPen.canApply()) {
                    downPoint[0] = event.getX();
                    downPoint[1] = event.getY(0) - autoPen.getOffset();
                    MatrixUtils.mapPoints(invertMatrix, downPoint);
                    Bitmap result = autoPen.applyAt((int) downPoint[0], (int) downPoint[1]);
                    if (result != null) {
                        cacheBitmap = result;
                        CutoutCacheManager.getInstance().saveBitmap(cacheBitmap);
                    }
                }
                invalidate();
                break;
            case 5:
                break;
            case 4:
                // Saves once per stroke, and only if the moves actually changed the image.
                if (magicPen.isChanged() && cacheBitmap != null) {
                    CutoutCacheManager.getInstance().saveBitmap(cacheBitmap);
                }
                invalidate();
                break;
            case 6:
                if (lassoPen.hasPath()) {
                    downPoint[0] = event.getX();
                    downPoint[1] = event.getY(0);
                    MatrixUtils.mapPoints(invertMatrix, downPoint);
                    lassoPen.updatePreviewPosition(viewWidth, downPoint[0], downPoint[1]);
                    lassoPen.endPath(downPoint[0], downPoint[1]);
                    cacheBitmap = lassoPen.createResult(originalBitmap, cacheBitmap, originalMatrix);
                    lassoPen.resetPath();
                    CutoutCacheManager.getInstance().saveBitmap(cacheBitmap);
                }
                invalidate();
                break;
            default:
                break;
        }
    }

    private void onZoomEvent(MotionEvent event) {
        float moveOneX = event.getX(0) - onePoint.x;
        float moveOneY = event.getY(0) - onePoint.y;
        float moveTwoX = event.getX(1) - twoPoint.x;
        float moveTwoY = event.getY(1) - twoPoint.y;
        float translateX;
        float translateY;
        // When both fingers move the same way on an axis the smaller move is used, as a shared
        // pan; when they move apart or together the moves mostly cancel. E.g. -5 and -3 give -3,
        // while 4 and -4 give 0.
        if (moveOneX < 0 && moveTwoX < 0) {
            translateX = Math.max(moveOneX, moveTwoX);
        } else if (moveOneX > 0 && moveTwoX > 0) {
            translateX = Math.min(moveOneX, moveTwoX);
        } else {
            translateX = moveOneX + moveTwoX;
        }

        if (moveOneY < 0 && moveTwoY < 0) {
            translateY = Math.max(moveOneY, moveTwoY);
        } else if (moveOneY > 0 && moveTwoY > 0) {
            translateY = Math.min(moveOneY, moveTwoY);
        } else {
            translateY = moveOneY + moveTwoY;
        }

        // Midpoint of the two fingers, used as the pivot for rotation and scaling.
        centerPoint.x = event.getX(0) + (event.getX(1) - event.getX(0)) / 2.0f;
        centerPoint.y = event.getY(0) + (event.getY(1) - event.getY(0)) / 2.0f;

        float scale = GeometryUtils.distanceRatio(onePoint.x, onePoint.y,
                twoPoint.x, twoPoint.y,
                event.getX(0), event.getY(0),
                event.getX(1), event.getY(1));

        float currentScale = MatrixUtils.getScale(setMatrix);
        float targetScale = currentScale * scale;
        // If the scale would leave the allowed range, the step is cut to land on the bound:
        // current 6 with ratio 2 would be 12, so scale becomes 8 / 6, about 1.33.
        if (targetScale > MAX_SCALE) {
            scale = MAX_SCALE / currentScale;
        } else if (targetScale < MIN_SCALE) {
            scale = MIN_SCALE / currentScale;
        }

        float rotate = GeometryUtils.angleBetween(onePoint.x, onePoint.y,
                twoPoint.x, twoPoint.y,
                event.getX(0), event.getY(0),
                event.getX(1), event.getY(1));
        // Stores the current points so the next move measures only its own change.
        onePoint.x = event.getX(0);
        onePoint.y = event.getY(0);
        twoPoint.x = event.getX(1);
        twoPoint.y = event.getY(1);
        // Post order applies pan first, then rotation and scale about the finger midpoint.
        setMatrix.postTranslate(translateX, translateY);
        setMatrix.postRotate(rotate, centerPoint.x, centerPoint.y);
        setMatrix.postScale(scale, scale, centerPoint.x, centerPoint.y);

        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);
        // Keeps bitmapRect as the on-screen bounds of the bitmap under the new transform.
        setBitmapRect();
        invalidate();
    }

    private void setBitmapRect() {
        if (originalBitmap == null)
            return;
        // Bitmap bounds in pixels, mapped through tempMatrix into view coordinates.
        bitmapRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        tempMatrix.mapRect(bitmapRect);
    }

    public void setOriginalBitmap(Bitmap source) {
        originalBitmap = source;
        // A new image drops any previous gesture transform before being fitted.
        setMatrix.reset();
        setOriginalMatrix();
        invalidate();
    }

    public void setOriginalMatrix() {
        if (originalBitmap == null)
            return;
        // paddingTop is used both as the top margin and as the left and right margins;
        // paddingBottom keeps space free under the image.
        int paddingTop = DensityUtil.dp2px(getContext(), 20.0f);
        int paddingBottom = DensityUtil.dp2px(getContext(), 100.0f);
        int imgWidth = originalBitmap.getWidth();
        int imgHeight = originalBitmap.getHeight();
        float scale;
        float x;
        float y;
        // Compares aspect ratios against the area above the bottom margin. E.g. at 3 px per dp on
        // a 1080x1920 view (margins 60 and 300), a 2000x1000 image has ratio 2, above 0.67, so
        // scale = 960 / 2000 = 0.48, x = 60, y = (1620 - 480) / 2 = 570.
        if (imgWidth / (float) imgHeight > viewWidth / (float) (viewHeight - paddingBottom)) { // 宽度铺满，垂直方向居中
            scale = (viewWidth - paddingTop * 2) / (float) imgWidth;
            x = paddingTop;
            // imgWidth * scale divided by the aspect ratio equals the scaled height, so this
            // centres the image vertically above the bottom margin.
            y = (viewHeight - paddingBottom - imgWidth * scale / (imgWidth / (float) imgHeight)) / 2.0f;
        } else {
            scale = (viewHeight - paddingBottom - paddingTop * 2) / (float) imgHeight;
            y = paddingTop;
            // Likewise the scaled width, centred horizontally across the full view width.
            x = (viewWidth - imgHeight * scale * (imgWidth / (float) imgHeight)) / 2.0f;
        }
        originalMatrix.setScale(scale, scale);
        originalMatrix.postTranslate(x, y);
        // Rebuilds the draw matrix so the current gesture transform stays on top of the new fit.
        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);
        setBitmapRect();
    }

    public void setAction(int action) {
        this.action = action;
        // Actions 1 and 2 share the eraser pen and differ only in its mode.
        if (action == 1) { // 点击橡皮
            eraserPen.setMode(0);
        } else if (action == 2) { // 点击恢复
            eraserPen.setMode(1);
        }
        invalidate();
    }

    public void reset() {
        // Drops the gesture transform so the image shows at its fitted position again.
        setMatrix.reset();
        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);
        setBitmapRect();
        invalidate();
    }

    public void onSmoothStart() {
        // The working copy is taken from the current result, so smoothing builds on earlier edits.
        smoothBitmap = BitmapUtils.copyBitmap(cacheBitmap == null ? originalBitmap : cacheBitmap, true);
        smoothPen.setBitmap(smoothBitmap);
        invalidate();
    }

    public void onSmoothChange(int progress) {
        // onSmoothStart must run first, since it creates smoothBitmap and gives smoothPen its
        // source.
        int[] result = smoothPen.getSmoothPixels(progress);
        // Replaces every pixel of the working copy, so each progress value is applied to the pen's
        // source rather than added to the last preview.
        smoothBitmap.setPixels(result, 0, smoothBitmap.getWidth(), 0, 0, smoothBitmap.getWidth(), smoothBitmap.getHeight());
        invalidate();
    }

    public void onSmoothEnd() {
        boolean changed = smoothPen.isChanged();
        if (changed) {
            // The change is committed as a fresh copy and saved; if smoothPen reports no change,
            // the working copy is dropped and cacheBitmap stays as it was.
            cacheBitmap = BitmapUtils.copyBitmap(smoothBitmap, true);
            smoothBitmap = null;
            invalidate();
            CutoutCacheManager.getInstance().saveBitmap(cacheBitmap);
        } else {
            smoothBitmap = null;
            invalidate();
        }
    }

    public void setCacheFilePath(String path) {
        // A null path clears the edits, so originalBitmap is shown again.
        if (path == null) {
            cacheBitmap = null;
        } else {
            // Allocates a full-size ARGB_8888 target on first use, which needs originalBitmap to
            // be set; an existing cacheBitmap is overwritten in place.
            if (cacheBitmap == null)
                cacheBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            BitmapUtils.loadPixelsFromFile(cacheBitmap, path);
        }
        invalidate();
    }


    /**
     * Told of the start and end of each touch; onTouchDown fires on every down, double taps
     * included.
     */
    public interface OnCutoutViewListener {
        void onTouchDown();

        void onTouchUp();
    }

    public Bitmap getCurrentBitmap() {
        // Returns the latest edit, or the original when nothing has been edited.
        return cacheBitmap != null ? cacheBitmap : originalBitmap;
    }

    public String setSegmentBitmap(Bitmap segment) {
        // Always starts from a new transparent bitmap the size of the original, replacing any
        // earlier edits.
        cacheBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        Matrix matrix = new Matrix();
        // One factor from the width ratio is used for both axes, e.g. 2000 / 500 gives 4, so the
        // segment should match the original's aspect ratio.
        float scale = cacheBitmap.getWidth() / (float) segment.getWidth();
        matrix.setScale(scale, scale);
        canvas.drawBitmap(segment, matrix, null);
        invalidate();
        // With available storage at or below 50000000 as StorageUtils reports it, the segment is
        // still shown but not saved, and null is returned; otherwise the value from saveBitmap is
        // returned.
        if (StorageUtils.getAvailableStorage() <= 50000000) {
            ToastUtils.show(getContext(), ResourceIds.insufficient_storage);
        } else {
            return CutoutCacheManager.getInstance().saveBitmap(cacheBitmap);
        }
        return null;
    }
}
