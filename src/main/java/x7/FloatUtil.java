/*
 * Float helpers for tolerance comparison and decimal rounding.
 */
package x7;

public final class FloatUtil {
    private static final float EPSILON = 0.001f;

    private FloatUtil() {
    }

    public static boolean isEqual(float a, float b) {
        // Equal only when strictly under 0.001 apart, so 1.0 and 1.0009 match.
        return Math.abs(a - b) < EPSILON;
    }

    /** Rounds to the given number of decimal digits. */
    public static float round(float value, int digits) {
        float factor = (float) Math.pow(10, digits);
        // For 1.23456 with 2 digits: round(123.456) = 123, then 1.23.
        return Math.round(value * factor) / factor;
    }
}
