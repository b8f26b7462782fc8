package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import java.util.concurrent.ExecutionException;

import app.resources2.DrawableRes;
import transform.ResizeTransformation;

public abstract class GlideUtils {

    public static void clearImage(Activity mActivity, ImageView imageView) {
        // Glide rejects loads for a destroyed activity, so every loader here checks first.
        if (!mActivity.isDestroyed()) {
            Glide.with(mActivity).clear(imageView);
        }
    }

    /**
     * Blocks the calling thread until Glide finishes. It uses the same cache flags as
     * loadSkipCache, and the square size depends on how many photos share the export.
     */
    public static Bitmap loadBitmapSync(Context context, int photoCount, String path, u3.m_2 transformation) throws InterruptedException, ExecutionException {
        int size = getThumbnailSize(photoCount);
        return Glide.with(context)
                .g()
                .load(path)
                .b0(true)
                .e(w3.j_2.b)
                .h0(new ResizeTransformation(size, size), transformation)
                .E0()
                .get();
    }

    /**
     * Scales the export size down as photo count grows. Results are truncated. With 2000: up to 4
     * gives 2000, 9 gives 1500, 12 gives 1200, 15 gives 1000, and 16 or more gives 800.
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
                    DrawableRes.image_placeholder, imageView, 0, false, w3.j_2.e);
        }
    }

    /**
     * radius is given in dp and converted to pixels before rounding.
     */
    public static void loadResourceWithRadius(Activity mActivity, int resId, ImageView imageView, int radius) {
        if (!mActivity.isDestroyed()) {
            applyRequestOptions(Glide.with(mActivity)
                            .load(resId),
                    DrawableRes.image_placeholder, imageView, DensityUtil.dp2px(mActivity, radius),
                    false, w3.j_2.e);
        }
    }

    public static void loadStringWithPlaceholder(Activity activity, String path, int placeholderRes, ImageView imageView) {
        if (!activity.isDestroyed()) {
            applyRequestOptions(Glide.with(activity)
                    .load(path), placeholderRes, imageView, 0, false, w3.j_2.e);
        }
    }

    public static void loadStringImage(Activity mActivity, String path, ImageView imageView) {
        if (!mActivity.isDestroyed()) {
            applyRequestOptions(Glide.with(mActivity)
                    .load(path), DrawableRes.image_placeholder, imageView, 0, false, w3.j_2.e);
        }
    }

    /**
     * placeholderRes -1 means no placeholder. roundedCorners is in pixels and only applies when
     * above 0.
     */
    private static void applyRequestOptions(RequestBuilder requestBuilder, int placeholderRes, ImageView imageView, int roundedCorners, boolean skipMemoryCache, w3.j_2 diskCacheStrategy) {
        l4.h_2 requestOptions = new l4.h_2()
                .b0(skipMemoryCache)
                .e(diskCacheStrategy);

        if (placeholderRes != -1) {
            requestOptions = requestOptions.S(placeholderRes);
        }
        if (roundedCorners > 0) {
            // For FIT_CENTER and CENTER_CROP a scale transformation chosen by scale type is paired
            // with the rounding. Other scale types get rounding alone.
            if (imageView.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
                requestOptions = requestOptions.f0(new u3.g_2<>(
                        new d4.y_2(),
                        new d4.g0_2(roundedCorners)
                ));
            } else if (imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                requestOptions = requestOptions.f0(new u3.g_2<>(
                        new d4.l_2(),
                        new d4.g0_2(roundedCorners)
                ));
            } else {
                requestOptions = requestOptions.f0(new d4.g0_2(roundedCorners));
            }
        }

        requestBuilder
                .a(requestOptions)
                .into(imageView);
    }

    public static void loadSkipCache(Activity mActivity, String path, ImageView imageView) {
        if (!mActivity.isDestroyed()) {
            applyRequestOptions(Glide.with(mActivity)
                    .load(path), DrawableRes.image_placeholder, imageView, 0, true, w3.j_2.b);
        }
    }

    public static void loadCachedImage(Activity mActivity, String path, ImageView imageView) {
        if (!mActivity.isDestroyed()) {
            applyRequestOptions(Glide.with(mActivity)
                    .load(path), DrawableRes.image_placeholder, imageView, 0, false, w3.j_2.b);
        }
    }

    /**
     * No placeholder, and the memory cache is skipped as in loadSkipCache.
     */
    public static void loadNoPlaceholder(Activity mActivity, String path, ImageView imageView) {
        if (!mActivity.isDestroyed()) {
            applyRequestOptions(Glide.with(mActivity)
                    .load(path), -1, imageView, 0, true, w3.j_2.b);
        }
    }

    /**
     * Computed once per process from the first caller's orientation and screen width. A later
     * rotation keeps the old value, e.g. a 1080 px portrait screen gives 180.
     */
    private static int thumbnailWidth = 0;

    public static void loadGridThumbnail(Activity mActivity, String path, ImageView imageView) {
        if (!mActivity.isDestroyed()) {
            if (thumbnailWidth == 0) {
                int spanCount = ScreenUtil.isLandscape(mActivity) ? 9 : 6;
                int screenWidth = ScreenUtil.getScreenWidth(mActivity);
                thumbnailWidth = screenWidth / spanCount;
            }
            Glide.with(mActivity)
                    .g()
                    .load(path)
                    .R(thumbnailWidth, thumbnailWidth)
                    .g(DrawableRes.thumbnail_default)
                    .into(imageView);
        }
    }
}
