/*
 * Touches build one Path in content coordinates, and onDraw previews it as a translucent stroke.
 * On lift, the path is scaled onto the mask bitmap and drawn there. The mask is then pushed to the
 * filter and saved as a history step. The mask is created on the first touch, so reset, undo and
 * redo do nothing before that. pushMask either hands over the mask itself or, when a transform and
 * picture size are known, a fresh copy drawn through the transform.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.utils.BitmapUtils;
import com.prisario.photoeditor.view.cutout.CutoutCacheManager;

import adjust.RemoveFilter;

/**
 * Eraser over the ID photo: strokes paint the remove filter's mask (opaque = removed), in repair
 * mode they clear it again. The mask lies over this view's content area, which the shown image
 * fills; the filter stretches it over the image. After each stroke the mask goes to the filter and into the undo history; while the size
 * bar moves, the brush is shown in the middle; while drawing, the magnifier follows the finger.
 * With a mask transform (for the auto-clothes head picture) the mask is handed to the filter drawn
 * through it, at that picture's size.
 */
public class RemoveView extends View {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private RemoveFilter filter;
    private Bitmap mask;
    /**
     * Null hands the mask to the filter unchanged.
     */
    private Matrix maskTransform;
    /**
     * Target size for the transformed copy. Only positive values replace the stored ones.
     */
    private int imageWidth;
    private int imageHeight;
    private PartialView partialView;
    private int partialSize;
    private boolean repair;
    private boolean showCursor;
    /**
     * Brush diameter in view pixels. The preview stroke and the size cursor use it as well.
     */
    private int drawSize = 50;
    /**
     * The previous touch point, used as the control point of the next smoothed segment.
     */
    private float lastX;
    private float lastY;

    public RemoveView(Context context) {
        this(context, null);
    }

    public RemoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void bindRemoveFilter(RemoveFilter filter) {
        this.filter = filter;
    }

    public void setPartialView(PartialView partialView, int size) {
        this.partialView = partialView;
        this.partialSize = size;
    }

    /**
     * The mask goes to the filter drawn through this transform into a picture of width x height; a
     * null transform hands it over as it is.
     */
    public void setMaskTransform(Matrix transform, int width, int height) {
        this.maskTransform = transform;
        reapplyMaskTransform(width, height);
    }

    public void reapplyMaskTransform(int width, int height) {
        // A zero or negative size keeps the earlier one, so the mask can be pushed again through
        // the same transform without knowing the size.
        if (width > 0 && height > 0) {
            imageWidth = width;
            imageHeight = height;
        }
        pushMask();
    }

    public void setDrawSize(int size) {
        this.drawSize = size;
        invalidate();
    }

    public void setRepair(boolean repair) {
        this.repair = repair;
    }

    public void changingCursorSize(boolean changing) {
        this.showCursor = changing;
        invalidate();
    }

    /**
     * Clears the whole mask, so nothing is removed any more.
     */
    public void resetDraw() {
        if (mask != null) {
            mask.eraseColor(Color.TRANSPARENT);
            pushMask();
            // The cleared mask is stored as a history step, so a reset can itself be undone.
            CutoutCacheManager.getInstance().saveBitmap(mask);
        }
    }

    public void undo() {
        loadState(CutoutCacheManager.getInstance().undo());
    }

    public void redo() {
        loadState(CutoutCacheManager.getInstance().redo());
    }

    /**
     * Undo and redo hand back a saved file path or null. Null leaves the mask fully clear, and a
     * path loads its pixels into the existing mask. Either way the filter then gets the result.
     */
    private void loadState(String path) {
        if (mask == null) {
            return;
        }
        mask.eraseColor(Color.TRANSPARENT);
        if (path != null) {
            BitmapUtils.loadPixelsFromFile(mask, path);
        }
        pushMask();
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private boolean ensureMask() {
        // Made at the content size once there is a content area. It is not remade if the view is
        // resized later.
        if (mask == null && contentWidth() > 0 && contentHeight() > 0) {
            mask = Bitmap.createBitmap(contentWidth(), contentHeight(), Bitmap.Config.ARGB_8888);
        }
        return mask != null;
    }

    private void pushMask() {
        if (filter == null || mask == null) {
            return;
        }
        // Without a transform or a known picture size, the live mask itself is handed over.
        // Otherwise every push allocates a picture-sized bitmap and draws the mask through the
        // transform into it.
        if (maskTransform == null || imageWidth <= 0 || imageHeight <= 0) {
            filter.setMaskBitmap(mask);
        } else {
            Bitmap shown = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            new Canvas(shown).drawBitmap(mask, maskTransform, null);
            filter.setMaskBitmap(shown);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a mask exists, touches are not taken.
        if (!ensureMask()) {
            return false;
        }
        // Shifted by the padding so touch points share the mask's origin.
        float x = event.getX() - getPaddingLeft();
        float y = event.getY() - getPaddingTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                // A tiny extra segment gives a single tap something to stroke, so it still marks a
                // round dot.
                path.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds a quadratic curve through the previous point to the midpoint,
                // which smooths the stroke. The lift closes the last stretch with a straight line.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                commitStroke();
                path.reset();
                if (partialView != null) {
                    partialView.hidePoint();
                }
                invalidate();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without changing the path.
                return true;
        }
        lastX = x;
        lastY = y;
        if (partialView != null) {
            // The magnifier gets content coordinates and adds its own padding offset.
            partialView.showPoint(x, y, partialSize);
        }
        invalidate();
        return true;
    }

    private void commitStroke() {
        // Maps content pixels to mask pixels. Both factors are 1 while the mask matches the
        // content size. If the view has been resized, e.g. a mask 600 wide over content 300 wide,
        // the path and brush width are scaled by 2.
        float scale = mask.getWidth() / (float) contentWidth();
        Path maskPath = new Path(path);
        Matrix toMask = new Matrix();
        toMask.setScale(scale, mask.getHeight() / (float) contentHeight());
        maskPath.transform(toMask);
        strokePaint.setStrokeWidth(drawSize * scale);
        strokePaint.setColor(Color.BLACK);
        // In repair mode CLEAR erases the mask under the stroke. Otherwise opaque black marks
        // those pixels as removed.
        strokePaint.setXfermode(repair ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        new Canvas(mask).drawPath(maskPath, strokePaint);
        // Reset here so the onDraw preview paints normally with the shared paint.
        strokePaint.setXfermode(null);
        pushMask();
        // Saved after the push, so the history holds the mask as the filter now uses it.
        CutoutCacheManager.getInstance().saveBitmap(mask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The preview and cursor are drawn in content coordinates, matching the stored touch
        // points.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (!path.isEmpty()) {
            strokePaint.setStrokeWidth(drawSize);
            // Translucent so the picture stays visible under the pending stroke: red for removing,
            // green for repairing.
            strokePaint.setColor(repair ? 0x5500FF00 : 0x55FF0000);
            canvas.drawPath(path, strokePaint);
        }
        if (showCursor) {
            // While the size bar moves, a centred circle shows the brush diameter.
            canvas.drawCircle(contentWidth() / 2f, contentHeight() / 2f, drawSize / 2f, cursorPaint);
        }
        canvas.restore();
    }
}
