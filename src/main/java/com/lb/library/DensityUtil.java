/*
 * Converts dp and sp to pixels using the display density, and derives text height and vertical
 * centring from Paint font metrics; the alias methods all delegate to dp2px, sp2px or baselineFor.
 */
package com.lb.library;

import android.content.Context;
import android.graphics.Paint;

/** dp and sp to pixels, and text metrics. */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. For
        // example, 3 dp at density 2.625 is 7.875, which gives 8 rather than 7.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static float fontHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /** The baseline that centres the paint's text vertically on centerY. */
    public static float baselineFor(Paint paint, float centerY) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so with an ascent of -30 and a descent of 8 the
        // baseline sits 11 below centerY.
        return centerY - (metrics.ascent + metrics.descent) / 2;
    }

    public static float getBaselineY(Paint paint, float centerY) {
        return baselineFor(paint, centerY);
    }

    public static float getTextBaseline(Paint paint, float centerY) {
        return baselineFor(paint, centerY);
    }
}
