package x7;

import com.prisario.photoeditor.utils.GeometryUtils;

/**
 * Scale and rotation (degrees, clockwise on screen) of a gesture from its previous points to its
 * current ones; one-pointer gestures turn about a fixed center.
 */
public final class PointUtil {

    private PointUtil() {
    }

    public static float getTwoPointerScale(float oldX1, float oldY1, float oldX2, float oldY2, float x1, float y1, float x2, float y2) {
        return GeometryUtils.distanceRatio(oldX1, oldY1, oldX2, oldY2, x1, y1, x2, y2);
    }

    public static float getTwoPointerRotation(float oldX1, float oldY1, float oldX2, float oldY2, float x1, float y1, float x2, float y2) {
        return GeometryUtils.angleBetween(oldX1, oldY1, oldX2, oldY2, x1, y1, x2, y2);
    }

    public static float getOnePointerScale(float centerX, float centerY, float oldX, float oldY, float x, float y) {
        return getTwoPointerScale(centerX, centerY, oldX, oldY, centerX, centerY, x, y);
    }

    public static float getOnePointerRotation(float centerX, float centerY, float oldX, float oldY, float x, float y) {
        return getTwoPointerRotation(centerX, centerY, oldX, oldY, centerX, centerY, x, y);
    }
}
