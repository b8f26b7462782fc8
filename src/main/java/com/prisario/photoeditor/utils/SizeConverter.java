package com.prisario.photoeditor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converts photo sizes between pixels, millimetres and inches at a given DPI (dots per inch).
 */
public class SizeConverter {

    private static final float MM_PER_INCH = 25.4f;

    public static int inchToPixel(float inch, int dpi) {
        return Math.round(inch * dpi);
    }

    public static int mmToPixel(float mm, int dpi) {
        return Math.round(mm / MM_PER_INCH * dpi);
    }

    /** Rounded to one decimal, as sizes in millimetres are shown. */
    public static float pixelToMm(float pixel, int dpi) {
        return round(pixel * MM_PER_INCH / dpi, 1);
    }

    /** Rounded to two decimals. */
    public static float pixelToInch(float pixel, int dpi) {
        return pixelToInch(pixel, dpi, 2);
    }

    public static float pixelToInch(float pixel, int dpi, int scale) {
        return round(pixel / dpi, scale);
    }

    public static float mmToInch(float mm, int scale) {
        return round(mm / MM_PER_INCH, scale);
    }

    /** Rounds half up to the given number of decimals; NaN and infinity (at 0 dpi) stay as they are. */
    public static float round(float value, int scale) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
