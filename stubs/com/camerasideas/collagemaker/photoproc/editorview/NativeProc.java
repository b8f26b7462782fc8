// Stand-in for a JNI class of another app's native library: its one-pixel clip, in plain Java.
package com.camerasideas.collagemaker.photoproc.editorview;

public final class NativeProc {
    private NativeProc() {
    }

    /**
     * Clips one pixel off the edge of the opaque area: each pixel of src that is not fully
     * transparent but has a fully transparent neighbour (left, right, above or below) becomes
     * transparent in dst. dst must hold src's pixels on entry; other pixels are left as they are.
     */
    public static void nativeClip1Px(int[] src, int[] dst, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                if (src[i] >>> 24 == 0) {
                    continue;
                }
                if ((x > 0 && src[i - 1] >>> 24 == 0) || (x < width - 1 && src[i + 1] >>> 24 == 0)
                        || (y > 0 && src[i - width] >>> 24 == 0) || (y < height - 1 && src[i + width] >>> 24 == 0)) {
                    dst[i] = 0;
                }
            }
        }
    }
}
