/*
 * Paints the whole view with a background that is either a solid color or a Drawable built from a
 * gradient entity. setColorBg stores a color and drops any gradient. setGradientBg builds a linear
 * drawable for type 0 and a radial one for any other type, and it keeps the entity. onSizeChanged
 * uses that entity to rebuild radial drawables whenever the view's size changes.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.utils.DrawableUtils;

import color.GradientColorEntity;

public class ShowBgView extends View {
    /**
     * Holds a boxed Integer color or a Drawable; onDraw picks the branch with instanceof, and
     * anything else, including null, draws nothing.
     */
    private Object bgObject;// maybe {@link ColorInt} | {@link Drawable}
    private GradientColorEntity gradientColorEntity;

    public ShowBgView(Context context) {
        this(context, null);
    }

    public ShowBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean hasBgObject() {
        return bgObject != null || gradientColorEntity != null;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        if (bgObject instanceof Integer) {
            // An Integer fills the entire canvas; a Drawable is given the current view bounds on
            // every draw, so it always stretches to the present size.
            canvas.drawColor((int) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, getWidth(), getHeight());
            ((Drawable) bgObject).draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // radial gradients depend on the view size
        if (gradientColorEntity != null && gradientColorEntity.getType() == 1) {
            // The radius is the larger side, e.g. 1080x720 gives 1080.
            bgObject = DrawableUtils.createRadialDrawable(
                    gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }
    }

    public void setColorBg(int color) {
        // The color is autoboxed to Integer, which is what onDraw tests for.
        bgObject = color;
        gradientColorEntity = null;
        invalidate();
    }

    public void setGradientBg(GradientColorEntity entity) {
        if (entity.getType() == 0) {
            bgObject = DrawableUtils.createLinearDrawable(entity.getColors(), entity.getOrientation());
        } else {
            // Before the first layout the width and height are 0, so this radius is 0 until
            // onSizeChanged rebuilds the drawable.
            bgObject =
                    DrawableUtils.createRadialDrawable(
                            entity.getColors(), Math.max(getWidth(), getHeight()));
        }
        // Kept so onSizeChanged can recreate a radial drawable; setColorBg clears it.
        gradientColorEntity  = entity;
        invalidate();
    }

    public Object getBgObject() {
        return bgObject;
    }

    public GradientColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }
}
