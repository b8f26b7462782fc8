package com.lfj.common.view.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Turns touches into gestures: a press (single or double tap), one-finger drags and two-finger
 * pinch-and-turn. Subclasses move their content in the callbacks.
 */
public abstract class GestureFrameLayout extends FrameLayout {
    private final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    private boolean doubleClickEnabled = true;
    private long lastDownTime = Long.MIN_VALUE / 2; // no earlier press
    private boolean tracking;
    private float downX, downY, lastX, lastY;
    private float lastSpan, lastAngle;

    public GestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDoubleClickEnabled(boolean enabled) {
        this.doubleClickEnabled = enabled;
    }

    /** A first finger went down; isDouble when it follows the last press within the double-tap time. Return false to ignore the gesture. */
    public abstract boolean onDown(boolean isDouble, float x, float y);

    /** The focus moved by (dx, dy); (totalX, totalY) is the move since the finger went down. */
    public abstract void onMove(float dx, float dy, float totalX, float totalY, float focusX, float focusY);

    /** Two fingers scaled their distance by scaleFactor and turned by rotateDegrees about the focus. */
    public abstract void onScaleRotate(float scaleFactor, float rotateDegrees, float focusX, float focusY);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            long time = event.getEventTime();
            boolean isDouble = doubleClickEnabled && time - lastDownTime <= doubleTapTimeout;
            lastDownTime = time;
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            tracking = onDown(isDouble, downX, downY);
            return tracking;
        }
        if (!tracking) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                resetFocus(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                float focusX = focusX(event, -1);
                float focusY = focusY(event, -1);
                onMove(focusX - lastX, focusY - lastY, focusX - downX, focusY - downY, focusX, focusY);
                lastX = focusX;
                lastY = focusY;
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event);
                    if (lastSpan > 0 && span > 0) {
                        float turn = angle - lastAngle;
                        // Crossing the -180/180 line is a small turn, not almost a whole one.
                        turn = turn > 180 ? turn - 360 : turn < -180 ? turn + 360 : turn;
                        onScaleRotate(span / lastSpan, turn, focusX, focusY);
                    }
                    lastSpan = span;
                    lastAngle = angle;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts the next move from the focus of the fingers that stay, so adding or lifting one does not jump. */
    private void resetFocus(MotionEvent event, int skip) {
        float focusX = focusX(event, skip);
        float focusY = focusY(event, skip);
        downX += focusX - lastX;
        downY += focusY - lastY;
        lastX = focusX;
        lastY = focusY;
        // The next move with two fingers sets the new baseline for scale and turn.
        lastSpan = 0;
    }

    private static float focusX(MotionEvent event, int skip) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sum += event.getX(i);
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    private static float focusY(MotionEvent event, int skip) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sum += event.getY(i);
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
