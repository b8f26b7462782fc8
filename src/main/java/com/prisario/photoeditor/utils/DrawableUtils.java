/*
 * Builds rectangular GradientDrawable backgrounds in three styles: a solid fill with rounded
 * corners, a linear gradient, and a radial gradient. The linear gradient gets its direction from
 * an integer code that getGradientOrientation turns into a GradientDrawable orientation.
 */
package com.prisario.photoeditor.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public abstract class DrawableUtils {

    /**
     * The corner radius is in pixels and applies to all four corners.
     */
    public static Drawable createSolidDrawable(int color, float cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    public static Drawable createLinearDrawable(int[] colors, int orientation) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setColors(colors);
        gradientDrawable.setOrientation(getGradientOrientation(orientation));
        return gradientDrawable;
    }

    /**
     * Codes 0 to 3 give the four diagonals, 4 gives LEFT_RIGHT, 5 RIGHT_LEFT and 6 TOP_BOTTOM. Any
     * other value, including negatives, falls through to BOTTOM_TOP, so 9 also gives BOTTOM_TOP.
     */
    public static GradientDrawable.Orientation getGradientOrientation(int orientation) {
        if (orientation == 0) {
            return GradientDrawable.Orientation.TL_BR;
        } else if (orientation == 1) {
            return GradientDrawable.Orientation.TR_BL;
        } else if (orientation == 2) {
            return GradientDrawable.Orientation.BL_TR;
        } else if (orientation == 3) {
            return GradientDrawable.Orientation.BR_TL;
        } else if (orientation == 4) {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (orientation == 5) {
            return GradientDrawable.Orientation.RIGHT_LEFT;
        } else if (orientation == 6) {
            return GradientDrawable.Orientation.TOP_BOTTOM;
        } else {
            return GradientDrawable.Orientation.BOTTOM_TOP;
        }
    }

    public static Drawable createRadialDrawable(int[] colors, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setColors(colors);
        // The center is given as fractions of width and height: the horizontal middle at the
        // bottom edge, so the gradient spreads upward from the bottom center.
        gradientDrawable.setGradientCenter(0.5f, 1.0f);
        // For radial gradients this radius is in pixels, so callers must scale it to the view
        // size.
        gradientDrawable.setGradientRadius(radius);
        return gradientDrawable;
    }
}
