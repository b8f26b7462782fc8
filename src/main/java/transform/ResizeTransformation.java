/*
 * A Glide bitmap transformation that fits an image within fixed bounds through centerInside and
 * ignores Glide's requested output size. Its cache identity is the class ID bytes plus width and
 * height, kept in step across updateDiskCacheKey, equals and hashCode, so instances with the same
 * bounds share cached results.
 */
package transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Scales an image down, keeping its proportions, to fit in the given size; a smaller one stays.
 */
public class ResizeTransformation extends BitmapTransformation {
    /**
     * These class-name bytes begin every disk cache key, which keeps this transformation's entries
     * apart from others'.
     */
    private static final byte[] ID = "transform.ResizeTransformation".getBytes(CHARSET);
    private final int width;
    private final int height;

    public ResizeTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Uses the constructor's bounds, not outWidth and outHeight: 4000 × 3000 into 1000 × 1000
        // gives 1000 × 750, while a 500 × 400 image is returned as is.
        return TransformationUtils.centerInside(pool, toTransform, width, height);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // Eight bytes, width then height as big-endian ints, so different bounds never share a
        // disk entry.
        messageDigest.update(ByteBuffer.allocate(8).putInt(width).putInt(height).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResizeTransformation && ((ResizeTransformation) o).width == width && ((ResizeTransformation) o).height == height;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: 100 × 200 hashes to 3300. Unequal bounds may collide.
        return 31 * width + height;
    }
}
