package pen;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Softens the cut-out's edge: the alpha channel is blurred with a box of the given radius while
 * the colours stay.
 */
public class SmoothPen {
    private int[] pixels;
    private int width;
    private int height;
    private boolean changed;

    public SmoothPen(Context context) {
    }

    public void setBitmap(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        changed = false;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * The bitmap's pixels with the alpha blurred over (2 * radius + 1) pixels; 0 gives them back
     * unchanged.
     */
    public int[] getSmoothPixels(int radius) {
        changed = radius > 0;
        int[] result = pixels.clone();
        if (radius <= 0) {
            return result;
        }
        int[] alpha = new int[pixels.length];
        int[] tmp = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            alpha[i] = pixels[i] >>> 24;
        }
        boxBlur(alpha, tmp, width, height, radius, 1, width);
        boxBlur(tmp, alpha, height, width, radius, width, 1);
        for (int i = 0; i < result.length; i++) {
            result[i] = (alpha[i] << 24) | (pixels[i] & 0x00FFFFFF);
        }
        return result;
    }

    /**
     * Running-sum blur along lines of length len, stepping by step; lines start lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int sum = 0;
            int count = 0;
            for (int i = 0; i <= Math.min(radius, len - 1); i++) {
                sum += in[start + i * step];
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = sum / count;
                int add = i + radius + 1;
                int remove = i - radius;
                if (add < len) {
                    sum += in[start + add * step];
                    count++;
                }
                if (remove >= 0) {
                    sum -= in[start + remove * step];
                    count--;
                }
            }
        }
    }
}
