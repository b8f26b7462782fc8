package com.prisario.photoeditor.utils;

import android.graphics.Matrix;

public abstract class MatrixUtils {

    /**
     * Calculate the inversted version of a Matrix
     *
     * @param matrix   The matrix to invert
     * @param invValue The matrix to fill with inverted values
     */
    public static void invertMatrix(Matrix matrix, Matrix invValue) {
        //noinspection ResultOfMethodCallIgnored
        matrix.invert(invValue);
    }

    /**
     * Calculate the scale of a Matrix
     *
     * @param matrix The input matrix to use
     * @return The scale value
     */
    public static float getScale(Matrix matrix) {
        // Get the current matrix x scale factor
        float[] values = new float[9];
        // values[0] is MSCALE_X and values[3] is MSKEW_Y. Their hypotenuse is the x-axis scale
        // even under rotation. For example, scale 2 rotated 90 degrees gives 0 and 2, so 2.
        matrix.getValues(values);
        return (float) Math.sqrt(Math.pow(values[0], 2) + Math.pow(values[3], 2));
    }

    /**
     * The rotation of a Matrix in degrees, clockwise on screen.
     */
    public static float getRotation(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /**
     * Map an array of 2d points through a matrix
     *
     * @param matrix The matrix used to map the points
     * @param pts    A float array containing the 2d points to be mapped
     */
    public static void mapPoints(Matrix matrix, float[] pts) {
        // Maps in place, reading the array as x,y pairs.
        matrix.mapPoints(pts);
    }
}
