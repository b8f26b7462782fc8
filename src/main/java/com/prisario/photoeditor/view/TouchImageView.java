/*
 * Shows its drawable through one image matrix built from two parts. fitMatrix centres and fits the
 * picture into the view; userMatrix holds the pinch, double-tap and drag changes applied on top,
 * and zoom tracks userMatrix's scale within [1, maxZoomRatio]. Every change goes through
 * applyMatrix, which recombines the parts and snaps the picture back against the view edges.
 * resetZoom rebuilds the fit and drops the user changes whenever the drawable or the view size
 * changes.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its picture and lets the user zoom (pinch or double tap, from the fitted
 * size up to the maximum ratio) and pan within the zoomed picture. A single tap is a click.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix fitMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float maxZoomRatio = 3;
    private float zoom = 1;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the last position minus the current one, so they are
                // negated to move the picture with the finger.
                userMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap on a zoomed picture resets it; otherwise it zooms to 2, or to
                // maxZoomRatio if that is smaller, around the tapped point.
                if (zoom > 1) {
                    resetZoom();
                } else {
                    zoomBy(Math.min(2, maxZoomRatio), e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setMaxZoomRatio(float maxZoomRatio) {
        // The current zoom is not re-clamped here; the new limit applies from the next zoomBy.
        this.maxZoomRatio = maxZoomRatio;
    }

    public void resetZoom() {
        if (userMatrix == null) {
            return; // called from the super constructor, before the fields are set
        }
        userMatrix.reset();
        zoom = 1;
        Drawable d = getDrawable();
        fitMatrix.reset();
        // Before the first layout the width is 0 and fitMatrix stays the identity; onSizeChanged
        // calls this again once the size is known.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            fitMatrix.setRectToRect(rect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void zoomBy(float factor, float px, float py) {
        float target = Math.max(1, Math.min(maxZoomRatio, zoom * factor));
        // userMatrix already holds the old zoom, so only the ratio is applied. Example: zoom 2,
        // factor 2 and maximum 3 give target 3 and a post-scale of 1.5 around the focus point.
        userMatrix.postScale(target / zoom, target / zoom, px, py);
        zoom = target;
        applyMatrix();
    }

    /**
     * Keeps the picture over the view: a side larger than the view may not show a gap, a smaller
     * side stays centred.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(userMatrix);
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = rect.width() <= getWidth() ? getWidth() / 2f - rect.centerX()
                    : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
            float dy = rect.height() <= getHeight() ? getHeight() / 2f - rect.centerY()
                    : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
            // The correction also goes into userMatrix so the next gesture starts from the snapped
            // position. Example: in a view 1000 wide, a picture mapped to 100..1600 is wider than
            // the view and leaves a gap on the left, so dx = -100.
            userMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped while a pinch runs, so the fingers' motion is not also
        // taken as a scroll or a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
