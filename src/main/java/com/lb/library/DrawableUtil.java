/*
 * Produces GradientDrawable rounded rectangles filled with one colour, plus two pressed-feedback
 * variants: a StateListDrawable that swaps in a blended fill while pressed, and a RippleDrawable
 * over the same shape. Every other method delegates to createRoundRectDrawable(float, int) or
 * createPressedDrawable, and the int radius overloads simply widen to float pixels.
 */
package com.lb.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.graphics.ColorUtils;

/** Rounded-rect backgrounds, plain or with a pressed state. */
public class DrawableUtil {

    public static Drawable createRoundRectDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable createRectDrawable(float radius, int color) {
        return createRoundRectDrawable(radius, color);
    }

    public static Drawable createRoundRect(float radius, int color) {
        return createRoundRectDrawable(radius, color);
    }

    public static Drawable createRoundedDrawable(float radius, int color) {
        return createRoundRectDrawable(radius, color);
    }

    /** The colour, with pressedColor laid over it while pressed. */
    public static Drawable createPressedDrawable(int color, int pressedColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                createRoundRectDrawable(radius, ColorUtils.compositeColors(pressedColor, color)));
        // The empty state set matches every state, so it must come after the pressed entry to act
        // as the default.
        drawable.addState(new int[]{}, createRoundRectDrawable(radius, color));
        return drawable;
    }

    public static Drawable createRoundRectDrawable(int color, int pressedColor, float radius) {
        return createPressedDrawable(color, pressedColor, radius);
    }

    public static Drawable createShadowDrawable(int color, int pressedColor, float radius) {
        return createPressedDrawable(color, pressedColor, radius);
    }

    public static Drawable createRoundSelector(int color, int pressedColor, int radius) {
        return createPressedDrawable(color, pressedColor, radius);
    }

    public static Drawable createRoundedBackground(int color, int pressedColor, int radius) {
        return createPressedDrawable(color, pressedColor, radius);
    }

    /** The colour with a ripple of rippleColor, clipped to the same rounded rect. */
    public static Drawable createRippleDrawable(int color, int rippleColor, float radius) {
        Drawable content = createRoundRectDrawable(radius, color);
        // The opaque white rounded rect serves as the ripple mask, so only its shape counts and
        // the ripple stays inside the rounded corners.
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, createRoundRectDrawable(radius, 0xFFFFFFFF));
    }
}
