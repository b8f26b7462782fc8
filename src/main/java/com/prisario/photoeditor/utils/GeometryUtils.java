package com.prisario.photoeditor.utils;

import android.graphics.PointF;

import com.google.android.material.math.MathUtils;

public abstract class GeometryUtils {

    /**
     * Calculate the angle between two axes specified in degrees. <br>
     * <br>
     * Usage sceneario: two-finger rotation of an object. To calculate the
     * rotation angle, pass the x and y coordinates for the current position of
     * the two fingers as x1, y1 and x2, y2, and the former x and y coordinates
     * of the two fingers as x3, y3 and x4, y4.
     *
     * @return angle in degrees
     */
    public static float angleBetween(float x1, float y1, float x2, float y2,
                                     float x3, float y3, float x4, float y4) {
        // atan2 gives the direction in radians of the line through each finger pair.
        float angle1 = (float) Math.atan2((y1 - y2), (x1 - x2));
        float angle2 = (float) Math.atan2((y3 - y4), (x3 - x4));
        // Java % keeps the sign, and the difference lies within (-360, 360). For example, 170 -
        // (-170) = 340 folds to -20 and is returned as 20.
        float angle = ((float) Math.toDegrees(angle1 - angle2)) % 360;
        if (angle < -180.f) angle += 360.0f;
        if (angle > 180.f) angle -= 360.0f;

        // Angle is in -180 <-> 180 range; it is returned negated.
        return -angle;
    }

    /**
     * 两点确定的距离
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return MathUtils.dist(x1, y1, x2, y2);
    }

    /**
     * Returns the length of the second segment divided by the first. For example, a first segment
     * of (3,4), length 5, and a second of length 10 give 2. A zero-length first segment gives
     * Infinity, or NaN if both are zero.
     */
    public static float distanceRatio(float fromX1, float fromY1, float toX1, float toY1,
                                      float fromX2, float fromY2, float toX2, float toY2) {
        float fromX = Math.abs(fromX1 - toX1);
        float fromY = Math.abs(fromY1 - toY1);
        float distance1 = (float) Math.sqrt(fromX * fromX + fromY * fromY);
        float toX = Math.abs(fromX2 - toX2);
        float toY = Math.abs(fromY2 - toY2);
        float distance2 = (float) Math.sqrt(toX * toX + toY * toY);
        return distance2 / distance1;
    }


    /**
     * 两条直线的交点
     *
     * @return the intersection, or null if the lines are parallel
     */
    public static PointF lineIntersection(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {

        float x = x2 - x1;
        float y = y2 - y1;
        float zomX = x4 - x3;
        float zomY = y4 - y3;
        float zomXf = x3 - x1;
        float zomYf = y3 - y1;
        // Cross product of the two direction vectors. Zero means parallel, or a zero-length input.
        // The exact compare lets near-parallel lines return very distant points.
        float xy = x * zomY - y * zomX;
        if (xy == 0.0f) {
            return null;
        }
        // t is the position along the first line and is not clamped, so the lines are infinite.
        // For example, (0,0)-(2,2) with (0,2)-(2,0) gives xy = -8, t = 0.5, point (1,1).
        float t = (zomXf * zomY - zomYf * zomX) / xy;
        return new PointF(x1 + t * x, y1 + t * y);
    }
}
