/*
 * Shows an ordered stack of cutout and text layers (CutoutParams) and lets the user select, drag,
 * pinch-zoom and rotate them by touch. Each layer keeps its placement in its own matrix;
 * onTouchEvent runs a small state machine in `action` and feeds finger deltas to setTranslation,
 * setScale and setRotate, which edit that matrix in place and snap to the view center and to right
 * angles. onDraw paints the layers in list order, then the selection border, the icons and the
 * alignment guides. A short bounce animation scales only the selected layer through
 * animatorMatrix. The listener hears about adds, selection changes, removals and the start and end
 * of each touch edit. Layout must run before layers are added, because the fitting step reads the
 * view size.
 */
package com.prisario.photoeditor.view.cutout.editor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.lb.library.DensityUtil;
import com.lb.library.SdkUtil;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import np.NPFog;

import x7.FloatUtil;
import com.prisario.photoeditor.utils.MatrixUtils;
import x7.PointUtil;

import z6.CutoutParams;
import z6.EditIcon;

import a7.CopyHandler;
import a7.DeleteHandler;
import a7.EditHandler;
import a7.TextAdjustHandler;
import a7.ZoomHandler;

import c7.SwapRecord;

/**
 * Implements AnimatorUpdateListener so the selection bounce animator can drive animatorMatrix
 * through onAnimationUpdate.
 */
public class CutoutEditView extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * The value 3 combines Paint's anti-alias and bitmap-filter flag bits, so both are switched on
     * for every draw through this filter.
     */
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, 3);
    /**
     * Covers the full view and is updated in onSizeChanged; it is passed to each layer's hitTest.
     */
    private final Region viewRegion = new Region();
    /**
     * Distance in pixels a finger must move before a press becomes a drag; below it a touch still
     * counts as a tap.
     */
    private int touchSlop;
    /**
     * Set only in onSizeChanged and 0 before then, so the fitting math in addParams needs the view
     * to have been laid out first.
     */
    private int viewWidth;
    private int viewHeight;
    private BaseActivity mActivity;
    private EditIcon deleteIcon;
    private EditIcon copyIcon;
    private EditIcon zoomIcon;
    private EditIcon editIcon;
    private CutoutEditListener listener;
    /**
     * Draw order follows list order, so the last element is on top; findTouchParams walks the list
     * backwards so the topmost hit wins.
     */
    private List<CutoutParams> paramsList = new ArrayList<>();
    /**
     * Rebuilt on every draw from the current selection; findTouchIcon reads whatever the last draw
     * left here.
     */
    private List<EditIcon> currentParamsIcons = new ArrayList<>();
    /**
     * The selected layer, or null when nothing is selected; gestures and icons act only on this
     * one.
     */
    private CutoutParams currentParams;
    /**
     * Snapshot of the selection at ACTION_DOWN, compared on ACTION_UP to decide whether a tap
     * keeps, switches or clears the selection.
     */
    private CutoutParams lastParams;
    private EditIcon textAdjustIcon;
    private Paint selectBorderPaint;
    private Paint linePaint;
    private Random random;
    public static final int MAX_STICKER_COUNT = NPFog.d(66960864);
    /**
     * setScale clamps the matrix's total scale to the range from MIN_SCALE to MAX_SCALE.
     */
    private static final float MAX_SCALE = 8f;
    private static final float MIN_SCALE = 0.1f;
    /**
     * Short guide marks drawn at the view edges while the selected layer's center sits on the
     * view's center line.
     */
    private Drawable lineV;
    private Drawable lineH;
    /**
     * Runs 1 to 1.05 and back to 1 over 300 ms whenever a layer becomes selected.
     */
    private ValueAnimator animator;
    /**
     * Applied only to the selected layer, its border and its icons; it returns to an identity
     * scale when the animation ends.
     */
    private Matrix animatorMatrix = new Matrix();
    private boolean isOutput = false;
    /**
     * Last sampled finger positions. Each move computes its delta from these and then overwrites
     * them, so once a gesture is underway the deltas are per event.
     */
    private final PointF fingerOnePoint = new PointF();
    private final PointF fingerTwoPoint = new PointF();
    /**
     * Per-event deltas; the setters may replace them to snap or clamp before they reach the
     * matrix.
     */
    private float dTranslationX;
    private float dTranslationY;
    private float dScale;
    private float dRotation;
    /**
     * Accumulated motion while a layer is held at a snap point; once it reaches 10 degrees or 40
     * pixels the layer is released.
     */
    private float rotationTemp;
    private float translationTempX;
    private float translationTempY;
    // Touch state: 0 idle, 1 down, 2 dragging, 3 icon down, 4 icon dragging, 5 two fingers
    private int action = 0;
    /**
     * How far finger 0 has moved since fingerOnePoint was last written.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Icon pressed at ACTION_DOWN, or null; its handler receives onDown, onMove and onUp for the
     * rest of the gesture.
     */
    private EditIcon currentIcon;
    /**
     * When true, text layers are skipped in drawing and hit tests, icons are hidden, and tapping
     * does not deselect.
     */
    public boolean editImage;
    /**
     * When true, a drag reports shadow callbacks instead of moving the layer, pinch is ignored and
     * no guides are drawn.
     */
    public boolean moveShadow;
    private boolean isPickerColor;

    public CutoutEditView(Context context) {
        this(context, null);
    }

    public CutoutEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The context must be a BaseActivity, or this cast throws ClassCastException; the edit
        // icon handler also receives it.
        mActivity = (BaseActivity) context;
        if (!SdkUtil.isAtLeast(27)) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        random = new Random();
        selectBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectBorderPaint.setColor(ContextCompat.getColor(context, ColorRes.accent));
        selectBorderPaint.setStyle(Paint.Style.STROKE);
        selectBorderPaint.setStrokeWidth(DensityUtil.dp2px(context, 2f));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, ColorRes.accent));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 2f));
        // Dashes are 10 px drawn and 5 px skipped; this paint draws the crosshair shown when
        // rotation is a multiple of 90 degrees.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        lineV = ContextCompat.getDrawable(context, DrawableRes.lineVertical);
        lineH = ContextCompat.getDrawable(context, DrawableRes.lineHorizontal);

        // A LightingColorFilter multiplies each channel by the accent color and adds nothing, so
        // white parts of the line drawables come out in the accent color.
        lineV.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorRes.accent), 0));
        lineH.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorRes.accent), 0));

        animator = ValueAnimator.ofFloat(1f, 1.05f, 1);
        animator.setDuration(300);
        animator.addUpdateListener(this);

        // The third argument is the icon type that setIconLocation uses to choose an anchor on the
        // border: delete at point 1, copy at point 2, zoom at point 3, edit at point 0, and text
        // adjust at the midpoint of points 1 and 3.
        deleteIcon = new EditIcon(context, DrawableRes.iconDelete, 5, new DeleteHandler());
        copyIcon = new EditIcon(context, DrawableRes.iconCopy, 6, new CopyHandler());
        zoomIcon = new EditIcon(context, DrawableRes.iconZoom, 7, new ZoomHandler());
        editIcon = new EditIcon(context, DrawableRes.iconEdit, 4, new EditHandler(mActivity));
        textAdjustIcon = new EditIcon(context, DrawableRes.iconTextAdjust, 2, new TextAdjustHandler(), DensityUtil.dp2px(context, 8f));
    }

    /**
     * Fits a new layer to the view, keeping its aspect ratio and centering it. For example, in a
     * 1000×2000 view (ratio 0.5) an 800×400 image (ratio 2) is wider, so scale = 1000/800 = 1.25;
     * the scaled height is 500, and the y offset is (2000 − 1000/2)/2 = 750, which centers it
     * vertically.
     */
    private void addParams(CutoutParams params, boolean select) {
        Matrix matrix = new Matrix();
        int width = params.getWidth();
        int height = params.getHeight();

        float scale;
        float viewRatio = (float) this.viewWidth / (float) this.viewHeight;
        float imageRatio = (float) width / (float) height;
        if (imageRatio >= viewRatio) {
            scale = (float) viewWidth / (float) width;
            matrix.setScale(scale, scale);
            matrix.postTranslate(0, (viewHeight - viewWidth / imageRatio) / 2f);
        } else {
            scale = (float) viewHeight / (float) height;
            matrix.setScale(scale, scale);
            matrix.postTranslate((viewWidth - viewHeight * imageRatio) / 2f, 0);
        }

        // Text layers are scaled back by 1/scale about the view center, which undoes the fit and
        // leaves the text at its own pixel size while it stays centered.
        if (params instanceof CutoutTextParams) {
            float currentScale = 1f / scale;
            matrix.postScale(currentScale, currentScale, viewWidth / 2f, viewHeight / 2f);
        }

        // When other layers already exist, each axis gets a random shift in [−half, half) of half
        // the smaller view side. In a 1000×2000 view scaleImage is 500, so the shift runs from
        // −250 to 249 and new layers do not land exactly on top of one another.
        if (!paramsList.isEmpty() && getWidth() != 0 && getHeight() != 0) {
            float scaleImage = 0.5f * Math.min(getWidth(), getHeight());
            int translationX = random.nextInt((int) scaleImage);
            int translationY = random.nextInt((int) scaleImage);
            matrix.postTranslate(translationX - scaleImage / 2, translationY - scaleImage / 2);
        }

        // The fresh matrix replaces any matrix the params already had.
        params.matrix = matrix;
        paramsList.add(params);
        if (listener != null) {
            listener.onParamsAdded(params);
        }
        if (select) {
            currentParams = params;
            invalidate();
            if (listener != null)
                listener.onParamsSelected(currentParams, true);
        } else {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        for (CutoutParams param : paramsList) {
            if (editImage && param instanceof CutoutTextParams) {
                continue;
            }
            // Only the selected layer is drawn under animatorMatrix, so the bounce scales it
            // alone.
            if (param == currentParams) {
                canvas.save();
                canvas.concat(animatorMatrix);
                param.draw(canvas, viewWidth, viewHeight);
                canvas.restore();
            } else {
                param.draw(canvas, viewWidth, viewHeight);
            }
        }

        if (currentParams != null) {
            canvas.save();
            canvas.concat(animatorMatrix);
            float[] points = currentParams.getBorderPoints();
            canvas.drawPath(currentParams.getBorderPath(), selectBorderPaint);
            if (!editImage) {
                // The icon list is rebuilt here so it follows the selection's type; anchors are
                // recomputed from the border points on every frame.
                setCurrentParamsIcons();
                for (int i = 0; i < currentParamsIcons.size(); i++) {
                    EditIcon icon = currentParamsIcons.get(i);
                    setIconLocation(icon, points);
                    icon.draw(canvas);
                }
            }
            canvas.restore();

            // Guides show in every non-idle touch state. While an icon is pressed, they show only
            // for the zoom icon.
            if ((action == 1 || action == 2 || action == 3 || action == 4 || action == 5) && !moveShadow) {
                if (currentIcon == null || (currentIcon.getHandler() instanceof ZoomHandler)) {
                    float[] centerPoints = currentParams.getPoints();
                    // The first two values of getPoints serve as the layer center; when it matches
                    // the view center within FloatUtil.isEqual, 10 px wide, 100 px long marks are
                    // drawn at both ends of that center line.
                    if (FloatUtil.isEqual(centerPoints[0], (float) getWidth() / 2)) {
                        lineV.setBounds((int) centerPoints[0] - 5, 0, (int) centerPoints[0] + 5, 100);
                        lineV.draw(canvas);
                        lineV.setBounds((int) centerPoints[0] - 5, (int) (getHeight() - 100), (int) centerPoints[0] + 5, getHeight());
                        lineV.draw(canvas);
                    }
                    if (FloatUtil.isEqual(centerPoints[1], (float) getHeight() / 2)) {
                        lineH.setBounds(0, (int) centerPoints[1] - 5, 100, (int) centerPoints[1] + 5);
                        lineH.draw(canvas);
                        lineH.setBounds(getWidth() - 100, (int) centerPoints[1] - 5, getWidth(), (int) centerPoints[1] + 5);
                        lineH.draw(canvas);
                    }

                    // The crosshair is drawn when the rotation, rounded to 3 decimals, is a
                    // multiple of 90. For example 180 % 90 = 0 draws it, while 45 does not. Each
                    // arm is half the layer's handle length.
                    float rotationY = MatrixUtils.getRotation(currentParams.matrix);
                    float tempRotation = FloatUtil.round(rotationY, 3);
                    float itemR = tempRotation % 90f;
                    if (FloatUtil.isEqual(itemR, 0f)) {
                        float handleLength = currentParams.getHandleLength() / 2f;
                        canvas.drawLine(centerPoints[0], centerPoints[1], centerPoints[0] - handleLength, centerPoints[1], linePaint);
                        canvas.drawLine(centerPoints[0], centerPoints[1], centerPoints[0] + handleLength, centerPoints[1], linePaint);
                        canvas.drawLine(centerPoints[0], centerPoints[1], centerPoints[0], centerPoints[1] - handleLength, linePaint);
                        canvas.drawLine(centerPoints[0], centerPoints[1], centerPoints[0], centerPoints[1] + handleLength, linePaint);
                    }
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // On a real resize, every layer is rescaled and re-centered in view space. Shrinking takes
        // the larger axis factor and growing takes the smaller. For example, going from 1000×2000
        // to 800×2000 gives factors 0.8 and 1.0; w shrank, so scale = 1.0 and translationX = (800
        // − 1000)/2 = −100.
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        viewRegion.set(new Rect(0, 0, viewWidth, viewHeight));

        // oldw and oldh are 0 on the first layout, and nothing was placed against that size, so
        // the first layout is skipped.
        if (oldw != 0 && oldh != 0 && (oldw != w || oldh != h)) {
            float scaleFactorX = (float) w / oldw;
            float scaleFactorY = (float) h / oldh;
            float scale;
            if (w < oldw) {
                scale = Math.max(scaleFactorX, scaleFactorY);
            } else {
                scale = Math.min(scaleFactorX, scaleFactorY);
            }
            float translationX = (w - oldw * scale) / 2;
            float translationY = (h - oldh * scale) / 2;

            for (CutoutParams param : this.paramsList) {
                param.matrix.postScale(scale, scale);
                param.matrix.postTranslate(translationX, translationY);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int maskedAction = event.getActionMasked();
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                action = 1;
                currentIcon = null;

                fingerOnePoint.x = event.getX(0);
                fingerOnePoint.y = event.getY(0);

                // Saved before anything changes so ACTION_UP can tell whether this press started
                // with a selection.
                lastParams = currentParams;
                // In edit-image mode nothing is chosen on press; selection happens only on
                // ACTION_UP as a tap.
                if (editImage) {
                    return true;
                }
                // With no prior selection the touched layer is selected right away, so the same
                // gesture can drag it.
                if (lastParams == null) {
                    currentIcon = null;
                    currentParams = findTouchParams();
                    if (currentParams != null) {
                        invalidate();
                        if (listener != null) {
                            listener.onParamsSelected(currentParams, !currentParams.equals(lastParams));
                        }
                    }
                } else {
                    // With a selection, a press only checks that layer's icons. Switching to
                    // another layer waits for a tap on ACTION_UP.
                    EditIcon icon = findTouchIcon();
                    currentIcon = icon;
                    if (currentIcon != null) {
                        action = 3;
                        currentIcon.onDown(CutoutEditView.this, event);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns any state into a pinch on the selected layer and drops any
                // pressed icon. Pointer indices 0 and 1 are used even when more fingers are down.
                if (currentParams != null && !moveShadow) {
                    action = 5;
                    currentIcon = null;
                    fingerOnePoint.x = event.getX(0);
                    fingerOnePoint.y = event.getY(0);
                    fingerTwoPoint.x = event.getX(1);
                    fingerTwoPoint.y = event.getY(1);
                    if (listener != null) {
                        listener.onParamsTouchStart(currentParams);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Until the slop is crossed, fingerOnePoint still holds the down point, so the
                // offset builds up from there. For example, with a 24 px slop a 10 px wobble stays
                // in state 1 and can still end as a tap.
                offsetX = event.getX(0) - fingerOnePoint.x;
                offsetY = event.getY(0) - fingerOnePoint.y;
                // Crossing the slop promotes the state from 1 to 2 or from 3 to 4 just once, and
                // that is when the matching start callback fires.
                if ((Math.abs(offsetX) > touchSlop || Math.abs(offsetY) > touchSlop)) {
                    if (action == 1) {
                        action = 2;
                        if (moveShadow) {
                            if (currentParams != null) {
                                if (listener != null) {
                                    listener.onShadowMove(currentParams);
                                }
                            }
                        } else {
                            if (currentParams != null) {
                                if (listener != null) {
                                    listener.onParamsTouchStart(currentParams);
                                }
                            }
                        }
                    } else if (action == 3) {
                        action = 4;
                        if (currentIcon.getHandler() instanceof ZoomHandler) {
                            if (currentParams != null) {
                                if (listener != null) {
                                    listener.onParamsTouchStart(currentParams);
                                }
                            }
                        }
                    }
                }

                // After the move is applied the sample point is updated, so later offsets are per
                // event.
                if (action == 2) {
                    if (!moveShadow && currentParams != null) {
                        dTranslationX = offsetX;
                        dTranslationY = offsetY;
                        setTranslation();
                    }
                    fingerOnePoint.x = event.getX(0);
                    fingerOnePoint.y = event.getY(0);
                } else if (action == 4) {
                    currentIcon.onMove(CutoutEditView.this, event);
                } else if (action == 5) {
                    // Scale and rotation are both computed from the old finger positions and
                    // applied about their midpoint; the samples are updated only afterwards so
                    // both steps see the same baseline.
                    if (currentParams != null && event.getPointerCount() == 2) {
                        dScale = PointUtil.getTwoPointerScale(
                                fingerOnePoint.x, fingerOnePoint.y, fingerTwoPoint.x, fingerTwoPoint.y,
                                event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        setScale((fingerOnePoint.x + fingerTwoPoint.x) / 2f, (fingerOnePoint.y + fingerTwoPoint.y) / 2f);
                        dRotation = PointUtil.getTwoPointerRotation(
                                fingerOnePoint.x, fingerOnePoint.y, fingerTwoPoint.x, fingerTwoPoint.y,
                                event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        setRotate((fingerOnePoint.x + fingerTwoPoint.x) / 2f, (fingerOnePoint.y + fingerTwoPoint.y) / 2f);
                        fingerOnePoint.x = event.getX(0);
                        fingerOnePoint.y = event.getY(0);
                        fingerTwoPoint.x = event.getX(1);
                        fingerTwoPoint.y = event.getY(1);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Runs before action is reset, because it decides which end callback to send from
                // the gesture's final state.
                reportTouchEnd();

                // A tap that never crossed the slop. fingerOnePoint is still the down point, so
                // the hit test uses where the press started.
                if (action == 1 && !moveShadow) {
                    CutoutParams params = findTouchParams();
                    // The newly chosen layer bounces. In edit-image mode it is also reported here,
                    // because the press did not select it.
                    if (lastParams == null && params != null) {
                        currentParams = params;
                        animator.start();
                        if (editImage && listener != null)
                            listener.onParamsSelected(currentParams, true);
                    } else if (lastParams != null) {
                        // Tapping the selected layer again, or empty space, clears the selection;
                        // edit-image mode keeps it.
                        if (lastParams.equals(params) || params == null) {
                            if (!editImage) {
                                currentParams = null;
                                invalidate();
                                if (listener != null) {
                                    listener.onDeselected();
                                }
                            }
                        } else {
                            currentParams = params;
                            animator.start();
                            if (listener != null)
                                listener.onParamsSelected(currentParams, !currentParams.equals(lastParams));
                        }
                    }
                } else if (action == 3 || action == 4) {
                    // currentIcon is set whenever the state is 3 or 4, because only a press on an
                    // icon enters those states.
                    currentIcon.onUp(CutoutEditView.this, event);
                }
                action = 0;
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel still closes any started edit, but it skips tap selection and the
                // icon's onUp.
                reportTouchEnd();
                action = 0;
                invalidate();
                break;

            default:
                break;
        }

        return true;
    }

    private void reportTouchEnd() {
        // Each end callback pairs with the start callback sent earlier: an ordinary drag, a
        // zoom-icon drag or a pinch ends with onParamsTouchEnd, and a shadow drag ends with
        // onShadowEnd.
        if ((action == 2 && !moveShadow) || (action == 4 && (currentIcon.getHandler() instanceof ZoomHandler)) || action == 5) {
            if (currentParams != null) {
                if (listener != null) {
                    listener.onParamsTouchEnd(currentParams);
                }
            }
        } else if (action == 2 && moveShadow) {
            if (currentParams != null) {
                if (listener != null) {
                    listener.onShadowEnd(currentParams);
                }
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float currentValue = (float) animation.getAnimatedValue();
        if (currentParams != null) {
            float[] point = currentParams.getPoints();
            // Scales about the layer's center, so at the peak value of 1.05 the layer grows 5% in
            // place and then shrinks back.
            animatorMatrix.setScale(currentValue, currentValue, point[0], point[1]);
        } else {
            animatorMatrix.reset();
        }
        invalidate();
    }

    /**
     * The border points are four x,y pairs p0 to p3. Types 0 to 3 sit at the midpoints of p0–p2,
     * p0–p1, p1–p3 and p2–p3, and types 4 to 7 sit on p0 to p3. Any other type keeps its previous
     * position.
     */
    private void setIconLocation(EditIcon icon, float[] points) {
        float x0 = points[0];
        float y0 = points[1];
        float x1 = points[2];
        float y1 = points[3];
        float x2 = points[4];
        float y2 = points[5];
        float x3 = points[6];
        float y3 = points[7];
        switch (icon.getType()) {
            case 0:
                icon.setPosition((x0 + x2) / 2, (y0 + y2) / 2);
                break;

            case 1:
                icon.setPosition((x0 + x1) / 2, (y0 + y1) / 2);
                break;

            case 2:
                icon.setPosition((x1 + x3) / 2, (y1 + y3) / 2);
                break;

            case 3:
                icon.setPosition((x2 + x3) / 2, (y2 + y3) / 2);
                break;

            case 4:
                icon.setPosition(x0, y0);
                break;

            case 5:
                icon.setPosition(x1, y1);
                break;

            case 6:
                icon.setPosition(x2, y2);
                break;

            case 7:
                icon.setPosition(x3, y3);
                break;

            default:
                break;
        }
    }

    private void setCurrentParamsIcons() {
        currentParamsIcons.clear();
        // Only text layers get icons, so with any other layer selected the list stays empty and a
        // press never enters state 3.
        if (currentParams instanceof CutoutTextParams) {
            currentParamsIcons.add(deleteIcon);
            currentParamsIcons.add(copyIcon);
            currentParamsIcons.add(zoomIcon);
            if (((CutoutTextParams) currentParams).hasTextAdjust()) {
                currentParamsIcons.add(textAdjustIcon);
            }
        }
    }

    /**
     * Snaps rotation within 5 degrees of 0, ±90 or ±180 by replacing the step with the exact
     * amount to that angle, keeping the finger's sign. For example, at 87 degrees turning
     * positively gives dRotation = |87 − 90| = 3, which lands on 90; at 3 degrees turning
     * negatively gives −3, which lands on 0.
     */
    private void setRotate(float pivotX, float pivotY) {
        float rotationY = MatrixUtils.getRotation(currentParams.matrix);
        float tempRotation = FloatUtil.round(rotationY, 3);
        if (dRotation > 0) {
            if (tempRotation > -5 && tempRotation < 0) {
                dRotation = Math.abs(tempRotation);
            } else if (tempRotation > 0 && tempRotation < 5) {
                dRotation = Math.abs(tempRotation);
            } else if (tempRotation > 85 && tempRotation < 90) {
                dRotation = Math.abs(tempRotation - 90);
            } else if (tempRotation > 90 && tempRotation < 95) {
                dRotation = Math.abs(tempRotation - 90);
            } else if (tempRotation > 175 && tempRotation < 180) {
                dRotation = Math.abs(tempRotation - 180);
            } else if (tempRotation > -180 && tempRotation < -175) {
                dRotation = Math.abs(tempRotation + 180);
            } else if (tempRotation > -90 && tempRotation < -85) {
                dRotation = Math.abs(tempRotation + 90);
            } else if (tempRotation > -95 && tempRotation < -90) {
                dRotation = Math.abs(tempRotation + 90);
            }
        } else {
            if (tempRotation > -5 && tempRotation < 0) {
                dRotation = -Math.abs(tempRotation);
            } else if (tempRotation > 0 && tempRotation < 5) {
                dRotation = -Math.abs(tempRotation);
            } else if (tempRotation > 85 && tempRotation < 90) {
                dRotation = -Math.abs(tempRotation - 90);
            } else if (tempRotation > 90 && tempRotation < 95) {
                dRotation = -Math.abs(tempRotation - 90);
            } else if (tempRotation > 175 && tempRotation < 180) {
                dRotation = -Math.abs(tempRotation - 180);
            } else if (tempRotation > -180 && tempRotation < -175) {
                dRotation = -Math.abs(tempRotation + 180);
            } else if (tempRotation > -90 && tempRotation < -85) {
                dRotation = -Math.abs(tempRotation + 90);
            } else if (tempRotation > -95 && tempRotation < -90) {
                dRotation = -Math.abs(tempRotation + 90);
            }
        }
        // On a right angle, steps build up in rotationTemp and are held at zero until their total
        // reaches 10 degrees. For example, steps of 3 give running totals 3, 6 and 9, all held,
        // and the fourth (12) passes. Off the right angle the total resets.
        float itemR = tempRotation % 90f;
        if (FloatUtil.isEqual(itemR, 0f)) {
            rotationTemp += dRotation;
            if (Math.abs(rotationTemp) < 10) {
                dRotation = 0;
            }
        } else {
            rotationTemp = 0f;
        }
        currentParams.matrix.postRotate(dRotation, pivotX, pivotY);
        invalidate();
    }

    private void setScale(float pivotX, float pivotY) {
        // Clamps the step so the total scale stays within MIN_SCALE and MAX_SCALE. For example, at
        // scale 6 a step of 1.5 would give 9, so dScale becomes 8/6 ≈ 1.333.
        float currentScale = MatrixUtils.getScale(currentParams.matrix);
        if (currentScale * dScale > CutoutEditView.MAX_SCALE) {
            dScale = CutoutEditView.MAX_SCALE / currentScale;
        } else if (currentScale * dScale < CutoutEditView.MIN_SCALE) {
            dScale = CutoutEditView.MIN_SCALE / currentScale;
        }
        currentParams.matrix.postScale(dScale, dScale, pivotX, pivotY);
        invalidate();
    }

    private void setTranslation() {
        // Snaps the layer center onto the view's center lines. A step toward the center that
        // starts within 20 px of it is replaced so it lands exactly there. For example, with
        // centerX 500, a center at 490 and dX +4, dX becomes 10.
        float[] points = currentParams.getPoints();
        float centerX = (float) viewWidth / 2;
        float centerY = (float) viewHeight / 2;
        if (dTranslationX > 0) {
            if (points[0] < centerX && points[0] > centerX - 20) {
                dTranslationX = centerX - points[0];
            }
        } else {
            if (points[0] > centerX && points[0] < centerX + 20) {
                dTranslationX = centerX - points[0];
            }
        }

        if (dTranslationY > 0) {
            if (points[1] < centerY && points[1] > centerY - 20) {
                dTranslationY = centerY - points[1];
            }
        } else {
            if (points[1] > centerY && points[1] < 20 + centerY) {
                dTranslationY = centerY - points[1];
            }
        }

        // Once centered, steps build up and are held until 40 px in total. For example, steps of
        // 15 give totals 15 and 30, both held, and the third (45) moves the layer.
        if (FloatUtil.isEqual(points[0], centerX)) {
            translationTempX += dTranslationX;
            if (Math.abs(translationTempX) < 40) {
                dTranslationX = 0;
            }
        } else {
            translationTempX = 0;
        }

        if (FloatUtil.isEqual(points[1], centerY)) {
            translationTempY += dTranslationY;
            if (Math.abs(translationTempY) < 40) {
                dTranslationY = 0;
            }
        } else {
            translationTempY = 0;
        }

        currentParams.matrix.postTranslate(dTranslationX, dTranslationY);
        invalidate();
    }

    /**
     * Adds saved text layers laid out for a normalWidth × normalHeight area into a width × height
     * one. The optional matrix is concatenated first, then the same shrink or grow fit as
     * onSizeChanged is applied. The layers' own matrices change in place, nothing is selected and
     * no listener is called.
     */
    public void addParams(List<CutoutTextParams> paramList, int width, int height, Matrix matrix, int normalWidth, int normalHeight) {
        for (CutoutTextParams paramList1 : paramList) {
            // A zero saved size leaves that layer's matrix untouched.
            if (normalWidth != 0 && normalHeight != 0) {
                float scaleFactorX = (float) width / normalWidth;
                float scaleFactorY = (float) height / normalHeight;
                float scale;
                if (width < normalWidth) {
                    scale = Math.max(scaleFactorX, scaleFactorY);
                } else {
                    scale = Math.min(scaleFactorX, scaleFactorY);
                }
                float translationX = (width - normalWidth * scale) / 2;
                float translationY = (height - normalHeight * scale) / 2;

                if (matrix != null) {
                    paramList1.matrix.postConcat(matrix);
                }
                paramList1.matrix.postScale(scale, scale);
                paramList1.matrix.postTranslate(translationX, translationY);
            }
        }
        paramsList.addAll(paramList);
        invalidate();
    }

    public void addText(String text) {
        // Text and font are set and refreshed before addParams, which reads the layer's width and
        // height to fit it.
        CutoutTextParams params = new CutoutTextParams(mActivity, 0);
        params.setText(text);
        FontEntity info = new FontEntity();
        info.setFontPath("NORMAL");
        info.setLanguage("Local");
        info.setSort(0L);
        info.setThumbPath("file:///android_asset/font/thumb/local_0.png");
        params.setFontEntity(info);
        params.refresh();
        addParams(params, true);
    }

    public void copyCurrentParams() {
        if (currentParams != null) {
            CutoutParams copyParams = currentParams.copy();
            // The copy is shifted 30 px right and down in view space so it does not hide the
            // original. It skips addParams, so it gets neither a fit nor a random offset.
            copyParams.matrix.postTranslate(30, 30);
            paramsList.add(copyParams);
            currentParams = copyParams;
            if (listener != null) {
                listener.onParamsAdded(copyParams);
            }
            invalidate();
            if (listener != null) {
                listener.onParamsSelected(currentParams, true);
            }
        }
    }

    public Bitmap createBitmap(List<CutoutTextParams> list) {
        // Renders only the given text layers at the view's size, with no border, icons or bounce.
        // The view must be laid out first, because a zero width or height makes
        // Bitmap.createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(mDrawFilter);
        for (CutoutTextParams params : list) {
            params.draw(canvas, viewWidth, viewHeight);
        }
        return bitmap;
    }

    public void deleteCurrentParams() {
        if (currentParams != null) {
            // The listener is told before currentParams is cleared, so it still receives the
            // removed layer.
            paramsList.remove(currentParams);
            if (listener != null) {
                listener.onParamsRemoved(currentParams);
            }
            currentParams = null;
            invalidate();
        }
    }

    public void flipParams(CutoutParams params) {
        if (params != null) {
            params.flip();
            invalidate();
        }
    }

    public CutoutParams getCurrentParams() {
        return currentParams;
    }

    public int getCurrentParamsIndex() {
        // Returns 0 both with no selection and when the first layer is selected.
        return currentParams != null ? paramsList.indexOf(currentParams) : 0;
    }

    public CutoutTextParams getCurrentTextParams() {
        if (currentParams instanceof CutoutTextParams) {
            return (CutoutTextParams) currentParams;
        }
        return null;
    }

    public int getParamsCount() {
        return paramsList.size();
    }

    /**
     * This is the view's own list, so changes made through it alter what is drawn and hit-tested.
     */
    public List<CutoutParams> getParamsList() {
        return paramsList;
    }

    private CutoutParams findTouchParams() {
        // Scans top-down from the last element and skips text layers in edit-image mode, matching
        // what onDraw shows.
        for (int i = paramsList.size() - 1; i >= 0; i--) {
            CutoutParams params = paramsList.get(i);
            if (editImage && params instanceof CutoutTextParams) {
                continue;
            }
            if (params.hitTest(viewRegion, fingerOnePoint.x, fingerOnePoint.y)) {
                return params;
            }
        }
        return null;
    }

    private EditIcon findTouchIcon() {
        if (editImage) {
            return null;
        }
        // Checks icons in reverse insertion order, so where icons overlap the one added last wins.
        // Coordinates are truncated to int.
        for (int i = currentParamsIcons.size() - 1; i >= 0; i--) {
            EditIcon icon = currentParamsIcons.get(i);
            if (icon.contains((int) fingerOnePoint.x, (int) fingerOnePoint.y)) {
                return icon;
            }
        }
        return null;
    }

    public void moveDownCurrentParams() {
        if (currentParams != null) {
            // Moves the selection one step earlier in the list, which draws it one layer further
            // back; at index 0 nothing changes.
            int index = paramsList.indexOf(currentParams);
            if (index != 0) {
                int changeIndex = index - 1;
                swapParams(index, changeIndex);
                invalidate();
                SwapRecord record = new SwapRecord();
                record.setFromIndex(index);
                record.setToIndex(changeIndex);
            }
        }
    }

    public void moveUpCurrentParams() {
        if (currentParams != null) {
            // Moves the selection one step later in the list, which draws it one layer further
            // forward; at the top nothing changes.
            int index = paramsList.indexOf(currentParams);
            if (index != paramsList.size() - 1) {
                int changeIndex = index + 1;
                swapParams(index, changeIndex);
                invalidate();
                SwapRecord record = new SwapRecord();
                record.setFromIndex(index);
                record.setToIndex(changeIndex);
            }
        }
    }

    /**
     * Type 0 re-adds a layer on top without selecting or notifying, type 1 removes it and
     * deselects it if it was selected, and type 2 replaces its matrix. Any other type only
     * redraws.
     */
    public void restore(CutoutParams params, int type, Matrix matrix) {
        if (type == 0 && params != null) {
            paramsList.add(params);
        } else if (type == 1) {
            paramsList.remove(params);
            if (currentParams == params) {
                currentParams = null;
                if (listener != null) {
                    listener.onDeselected();
                }
            }
        } else if (type == 2) {
            if (params != null && matrix != null) {
                params.matrix = matrix;
            }
        }
        invalidate();
    }

    public void setCurrentParams(CutoutParams params) {
        // Does nothing for null or for the layer already selected, so the bounce and callback fire
        // only on a real change.
        if (params != null && params != currentParams) {
            currentParams = params;
            animator.start();
            if (listener != null) {
                listener.onParamsSelected(currentParams, true);
            }
        }
    }

    public void setCurrentParamsNone() {
        if (currentParams != null) {
            currentParams = null;
            invalidate();
            if (listener != null) {
                listener.onDeselected();
            }
        }
    }

    public void setListener(CutoutEditListener listener) {
        this.listener = listener;
    }

    public void setOutput(boolean output) {
        isOutput = output;
        invalidate();
    }

    /**
     * Moves the element at index to changeIndex through adjacent swaps, shifting the ones in
     * between by one. For example, [A,B,C,D] with 0 → 2 becomes [B,A,C,D] and then [B,C,A,D]. Both
     * indices must be valid list positions.
     */
    public void swapParams(int index, int changeIndex) {
        if (index != 0 || changeIndex != 0) {
            if (index < changeIndex) {
                while (index < changeIndex) {
                    Collections.swap(paramsList, index, index + 1);
                    index = index + 1;
                }
            } else {
                while (index > changeIndex) {
                    Collections.swap(paramsList, index, index - 1);
                    index = index - 1;
                }
            }
        }
    }

    /**
     * Scales and rotates the selection about its own center from one finger's travel between
     * fingerOnePoint and its current position. onTouchEvent does not update fingerOnePoint in icon
     * states, so this method writes it back itself to keep each call per event.
     */
    public void zoomParamsOne(MotionEvent event) {
        if (currentParams != null && event.getPointerCount() == 1) {
            float[] points = currentParams.getPoints();
            dScale = PointUtil.getOnePointerScale(
                    points[0], points[1], fingerOnePoint.x, fingerOnePoint.y,
                    event.getX(0), event.getY(0));
            setScale(points[0], points[1]);

            dRotation = PointUtil.getOnePointerRotation(
                    points[0], points[1], fingerOnePoint.x, fingerOnePoint.y,
                    event.getX(0), event.getY(0));
            setRotate(points[0], points[1]);

            fingerOnePoint.x = event.getX(0);
            fingerOnePoint.y = event.getY(0);
        }
    }
}
