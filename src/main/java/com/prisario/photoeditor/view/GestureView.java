/*
 * Turns raw touches into per-event deltas for subclasses. A one-finger move fills dTranslationX/Y
 * and calls setTranslation. A two-finger move fills dScale and dRotation and calls setScale and
 * setRotate around the midpoint of the previous finger positions. The hooks are empty here, and
 * the current* fields are only initialised, never updated, in this class. A second ACTION_DOWN
 * within 250 ms of the last recorded one calls doubleTap instead of starting a gesture.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.utils.GeometryUtils;

public abstract class GestureView extends View {

    protected float[] currentTranslation;       //当前移动距离
    protected float currentScale;               //当前缩放大小
    protected float currentRotation;            //当前旋转角度
    protected PointF fingerOnePoint;            //第一根手指按下的点
    protected PointF fingerTwoPoint;            //第二根手指按下的点
    protected boolean touch;                    //是否触摸

    /**
     * These delta fields hold the change since the previous processed MOVE event, not a running
     * total.
     */
    protected float dTranslationX;              //横向移动
    protected float dTranslationY;              //纵向移动
    protected float dScale;                     //缩放比
    protected float dRotation;                  //旋转角
    private long lastClickTime;                     //最后一次点击的时间
    /**
     * Cleared when a second finger lands and set again only on the next first-finger down, so
     * lifting one finger of a pinch never turns into a drag.
     */
    private boolean canDrag;

    public GestureView(Context context) {
        super(context);
        currentTranslation = new float[2];
        currentScale = 1.0f;
        currentRotation = 0.0f;
        fingerOnePoint = new PointF();
        fingerTwoPoint = new PointF();
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentTranslation = new float[2];
        currentScale = 1.0f;
        currentRotation = 0.0f;
        fingerOnePoint = new PointF();
        fingerTwoPoint = new PointF();
    }

    public GestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentTranslation = new float[2];
        currentScale = 1.0f;
        currentRotation = 0.0f;
        fingerOnePoint = new PointF();
        fingerTwoPoint = new PointF();
    }

    protected void doubleTap() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: //第一根手指按下
                touch = true;
                fingerOnePoint.x = event.getX(0);
                fingerOnePoint.y = event.getY(0);
                canDrag = true;
                // Returning false from ACTION_DOWN makes Android stop sending the rest of this
                // gesture. lastClickTime is not refreshed, so a third tap is still compared with
                // the first one.
                if (System.currentTimeMillis() - lastClickTime < 250) {
                    touch = false;
                    doubleTap();
                    return false;
                }
                lastClickTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: //多点触摸，第二根手指按下
                // Both pointers are re-captured so the first two-finger move measures from this
                // moment.
                fingerOnePoint.x = event.getX(0);
                fingerOnePoint.y = event.getY(0);
                fingerTwoPoint.x = event.getX(1);
                fingerTwoPoint.y = event.getY(1);
                canDrag = false;
                break;
            case MotionEvent.ACTION_MOVE: //多(有效)点触摸移动
                // Moves with three or more pointers change nothing.
                if (event.getPointerCount() == 1 && canDrag) {
                    dTranslationX = event.getX(0) - fingerOnePoint.x;
                    dTranslationY = event.getY(0) - fingerOnePoint.y;
                    setTranslation();
                    fingerOnePoint.x = event.getX(0);
                    fingerOnePoint.y = event.getY(0);
                } else if (event.getPointerCount() == 2) {
                    // The ratio and the angle compare the stored finger pair with the current one,
                    // and the pivot is the midpoint of the stored pair.
                    dScale = GeometryUtils.distanceRatio(fingerOnePoint.x, fingerOnePoint.y, fingerTwoPoint.x, fingerTwoPoint.y,
                            event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    setScale((fingerOnePoint.x + fingerTwoPoint.x) / 2, (fingerOnePoint.y + fingerTwoPoint.y) / 2);
                    dRotation = GeometryUtils.angleBetween(fingerOnePoint.x, fingerOnePoint.y, fingerTwoPoint.x, fingerTwoPoint.y, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    setRotate((fingerOnePoint.x + fingerTwoPoint.x) / 2, (fingerOnePoint.y + fingerTwoPoint.y) / 2);
                    // The stored points are updated only after the hooks run, so the next move
                    // yields fresh deltas.
                    fingerOnePoint.x = event.getX(0);
                    fingerOnePoint.y = event.getY(0);
                    fingerTwoPoint.x = event.getX(1);
                    fingerTwoPoint.y = event.getY(1);
                }
                break;
            case MotionEvent.ACTION_UP: //手指松开
                touch = false;
                break;
            default:
                break;
        }
        // Every event triggers a redraw, and returning true keeps this view receiving the gesture.
        invalidate();
        return true;
    }

    protected void setRotate(float pivotX, float pivotY) {
    }

    protected void setScale(float pivotX, float pivotY) {
    }

    protected void setTranslation() {
    }
}
