package com.prisario.photoeditor;

import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyMatrix;

// The host's default graphics mode leaves Matrix.setPolyToPoly out: this matrix maps two point
// pairs by scale, rotation and translation, as Android does. Use with @Config(shadows = ShadowPolyMatrix.class).
@Implements(Matrix.class)
public class ShadowPolyMatrix extends ShadowLegacyMatrix {

    @Implementation
    protected boolean setPolyToPoly(float[] src, int srcIndex, float[] dst, int dstIndex, int pointCount) {
        float ax = src[srcIndex + 2] - src[srcIndex];
        float ay = src[srcIndex + 3] - src[srcIndex + 1];
        float bx = dst[dstIndex + 2] - dst[dstIndex];
        float by = dst[dstIndex + 3] - dst[dstIndex + 1];
        float length = ax * ax + ay * ay;
        float cos = (bx * ax + by * ay) / length;
        float sin = (by * ax - bx * ay) / length;
        float x = src[srcIndex];
        float y = src[srcIndex + 1];
        setValues(new float[]{cos, -sin, dst[dstIndex] - cos * x + sin * y,
                sin, cos, dst[dstIndex + 1] - sin * x - cos * y, 0, 0, 1});
        return true;
    }
}
