/*
 * Wraps Glide loads for the app's image views and for bitmaps built off screen. The view loaders
 * do nothing once the activity is destroyed and route through applyRequestOptions, which sets the
 * placeholder, cache policy and optional rounded corners before loading into the view.
 * loadBitmapSync blocks for a bitmap sized by getThumbnailSize. loadGridThumbnail sizes its cells
 * from a width computed once and kept in a static field.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import java.util.concurrent.ExecutionException;

import app.resources2.DrawableRes;
import transform.ResizeTransformation;

public abstract class GlideUtils {

    /**
     * Destroyed activities are skipped because Glide.with rejects them.
     */
    public static void clearImage(Activity mActivity, ImageView imageView) {
        if (!mActivity.isDestroyed()) {
            Glide.with(mActivity).clear(imageView);
        }
    }

    /**
     * Blocks the calling thread until decoding finishes, and bypasses both caches, so each call
     * decodes the file again. ResizeTransformation to the square size runs before the caller's
     * transformation. A failed or interrupted load surfaces as the declared exceptions.
     */
    public static Bitmap loadBitmapSync(Context context, int photoCount, String path, Transformation<Bitmap> transformation) throws InterruptedException, ExecutionException {
        int size = getThumbnailSize(photoCount);
        return Glide.with(context)
                .asBitmap()
                .load(path)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new ResizeTransformation(size, size), transformation)
                .submit()
                .get();
    }

    /**
     * Shrinks the export pixel size as more photos are combined: an export size of 2000 with 10
     * photos gives 2000 × 0.6 = 1200. Counts of 4 or fewer, including zero, keep the full size.
     */
    public static int getThumbnailSize(int photoCount) {
        int thumbnailSize = PhotoSettings.getInstance().getExportPixelSize();
        if (photoCount <= 4) {
            return thumbnailSize;
        } else if (photoCount <= 9) {
            return (int) (thumbnailSize * 0.75);
        } else if (photoCount <= 12) {
            return (int) (thumbnailSize * 0.6);
        } else if (photoCount <= 15) {
            return (int) (thumbnailSize * 0.5);
        } else {
            return (int) (thumbnailSize * 0.4);
        }
    }

    public static void loadResourceImage(Activity mActivity, int resId, ImageView imageView) {
        if (!mActivity.isDestroyed()) {
            applyRequestOptions(Glide.with(mActivity)
                            .load(resId),
                    DrawableRes.image_placeholder, imageView, 0, false, DiskCacheStrategy.AUTOMATIC);
        }
    }

    /**
     * radius is in dp and is converted to pixels for RoundedCorners; zero leaves the corners
     * square.
     */
    public static void loadResourceWithRadius(Activity mActivity, int resId, ImageView imageView, int radius) {
        if (!mActivity.isDestroyed()) {
            applyRequestOptions(Glide.with(mActivity)
                            .load(resId),
                    DrawableRes.image_placeholder, imageView, DensityUtil.dp2px(mActivity, radius),
                    false, DiskCacheStrategy.AUTOMATIC);
        }
    }

    public static void loadStringWithPlaceholder(Activity activity, String path, int placeholderRes, ImageView imageView) {
        if (!activity.isDestroyed()) {
            applyRequestOptions(Glide.with(activity)
                    .load(path), placeholderRes, imageView, 0, false, DiskCacheStrategy.AUTOMATIC);
        }
    }

    public static void loadStringImage(Activity mActivity, String path, ImageView imageView) {
        if (!mActivity.isDestroyed()) {
            applyRequestOptions(Glide.with(mActivity)
                    .load(path), DrawableRes.image_placeholder, imageView, 0, false, DiskCacheStrategy.AUTOMATIC);
        }
    }

    /**
     * A placeholderRes of -1 means no placeholder. A custom transform replaces the one Glide would
     * derive from the view's scale type, so the fit or crop is placed ahead of the rounding in one
     * MultiTransformation. Other scale types get the rounding alone.
     */
    private static void applyRequestOptions(RequestBuilder requestBuilder, int placeholderRes, ImageView imageView, int roundedCorners, boolean skipMemoryCache, DiskCacheStrategy diskCacheStrategy) {
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy);

        if (placeholderRes != -1) {
            requestOptions = requestOptions.placeholder(placeholderRes);
        }
        if (roundedCorners > 0) {
            if (imageView.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
                requestOptions = requestOptions.transform(new MultiTransformation<>(
                        new FitCenter(),
                        new RoundedCorners(roundedCorners)
                ));
            } else if (imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                requestOptions = requestOptions.transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners(roundedCorners)
                ));
            } else {
                requestOptions = requestOptions.transform(new RoundedCorners(roundedCorners));
            }
        }

        requestBuilder
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Bypasses both the memory and disk caches, so a changed file at the same path is loaded
     * again.
     */
    public static void loadSkipCache(Activity mActivity, String path, ImageView imageView) {
        if (!mActivity.isDestroyed()) {
            applyRequestOptions(Glide.with(mActivity)
                    .load(path), DrawableRes.image_placeholder, imageView, 0, true, DiskCacheStrategy.NONE);
        }
    }

    /**
     * Keeps the memory cache but never uses the disk cache.
     */
    public static void loadCachedImage(Activity mActivity, String path, ImageView imageView) {
        if (!mActivity.isDestroyed()) {
            applyRequestOptions(Glide.with(mActivity)
                    .load(path), DrawableRes.image_placeholder, imageView, 0, false, DiskCacheStrategy.NONE);
        }
    }

    /**
     * Shows nothing while loading and bypasses both caches.
     */
    public static void loadNoPlaceholder(Activity mActivity, String path, ImageView imageView) {
        if (!mActivity.isDestroyed()) {
            applyRequestOptions(Glide.with(mActivity)
                    .load(path), -1, imageView, 0, true, DiskCacheStrategy.NONE);
        }
    }

    /**
     * Zero means not yet computed. Once set, the value is never recalculated, so the orientation
     * and screen width seen by the first call apply to every later call.
     */
    private static int thumbnailWidth = 0;

    public static void loadGridThumbnail(Activity mActivity, String path, ImageView imageView) {
        if (!mActivity.isDestroyed()) {
            if (thumbnailWidth == 0) {
                // Uses nine columns in landscape and six in portrait; a 1080-pixel-wide portrait
                // screen gives 180-pixel square thumbnails.
                int spanCount = ScreenUtil.isLandscape(mActivity) ? 9 : 6;
                int screenWidth = ScreenUtil.getScreenWidth(mActivity);
                thumbnailWidth = screenWidth / spanCount;
            }
            // A failed load shows the default thumbnail drawable, and no placeholder or cache
            // settings are applied here.
            Glide.with(mActivity)
                    .asBitmap()
                    .load(path)
                    .override(thumbnailWidth, thumbnailWidth)
                    .error(DrawableRes.thumbnail_default)
                    .into(imageView);
        }
    }
}
