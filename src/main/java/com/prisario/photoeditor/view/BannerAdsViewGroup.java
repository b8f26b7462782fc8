/*
 * A FrameLayout that inflates a banner-ad container and a placeholder space, reads an ad label and
 * a keepSpace flag from XML attributes, and reserves a minimum height when the top-space config is
 * on. It listens to the container's size changes to toggle the placeholder, and it forwards its
 * own size changes to an external listener. Visibility requests are forced to GONE whenever the
 * container disallows banner ads, including the VISIBLE set at the end of construction.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StyleAttrIds;
import com.prisario.adv.BannerAdsContainer;
import com.lb.library.DensityUtil;
import config.AppConfig;
import com.prisario.adv.ViewSizeChangeListener;

public class BannerAdsViewGroup extends FrameLayout implements ViewSizeChangeListener {
    private final BannerAdsContainer bannerAdsContainer;
    private final ViewGroup bannerAdsSpace;
    private ViewSizeChangeListener mOnViewSizeChangeListener;

    public BannerAdsViewGroup(Context context) {
        this(context, null);
    }

    public BannerAdsViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdsViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutRes.bannerAdsViewGroup, this);

        bannerAdsSpace = findViewById(IdRes.bannerAdsSpace);
        bannerAdsContainer = findViewById(IdRes.bannerAdsContainer);
        // From here on, the container reports its size changes to onViewSizeChanged below.
        bannerAdsContainer.setOnViewSizeChangeListener(this);

        // The minimum height is 24dp when TOP_SPACE_ENABLED is set and 0 otherwise; a value of 0
        // also turns off the placeholder toggling in onViewSizeChanged.
        int minHeight = DensityUtil.dp2px(context, AppConfig.TOP_SPACE_ENABLED ? 24F : 0F);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrIds.BannerAdsViewGroup);
        String adLabel = typedArray.getString(StyleAttrIds.adLabel);
        boolean keepSpace = typedArray.getBoolean(StyleAttrIds.keepSpace, false);
        // Both values are read out before the TypedArray is recycled, because it must not be used
        // after recycle.
        typedArray.recycle();

        if (adLabel != null) {
            bannerAdsContainer.setAdLabel(adLabel);
        }

        // Without keepSpace the placeholder's children are removed, so the placeholder stays empty
        // even when it is made visible.
        if (!keepSpace) {
            bannerAdsSpace.removeAllViews();
        }

        setMinimumHeight(minHeight);
        // This call goes through the override below, so the group ends up GONE when banner ads are
        // not allowed.
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mOnViewSizeChangeListener != null) {
            mOnViewSizeChangeListener.onViewSizeChanged(w, h);
        }
    }

    @Override
    public void onViewSizeChanged(int w, int h) {
        // Acts only when a minimum height is reserved: the placeholder shows while the ad
        // container has zero height and hides once the container takes up space.
        if (getMinimumHeight() > 0) {
            bannerAdsSpace.setVisibility(h == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnViewSizeChangeListener(ViewSizeChangeListener l) {
        mOnViewSizeChangeListener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility request is filtered here, so callers cannot show the group while ads
        // are disallowed.
        if (bannerAdsContainer.isBannerAdAllowed()) {
            super.setVisibility(visibility);
        } else {
            super.setVisibility(View.GONE);
        }
    }
}
