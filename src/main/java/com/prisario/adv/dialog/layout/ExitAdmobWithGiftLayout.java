/*
 * Builds an exit-screen layout that pairs a promoted gift entry with a native ad that AdManager
 * fetches by group name. onCreateView fills the gift's icon, title and details, attaches the ad
 * view when one is returned, and otherwise hides the ad placeholder. getContentView(z) hides the
 * ad poster and the gift container when z is true. A click on the gift container opens the gift
 * through AppWallManager.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdManager;
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ViewUtil;
import imageloader.ImageLoader;

public class ExitAdmobWithGiftLayout extends BaseExitLayout implements View.OnClickListener {
    private ViewGroup mGiftContainerView;
    private String mNativeGroupName;
    private AdmobNativeLayout mPosterView;
    private final GiftEntity mGiftEntity;

    public ExitAdmobWithGiftLayout(Context context, String nativeGroupName, GiftEntity giftEntity) {
        super(context);
        mNativeGroupName = nativeGroupName;
        mGiftEntity = giftEntity;
    }

    @Override
    public View getContentView(boolean z) {
        View contentView = super.getContentView(z);
        if (mPosterView != null) {
            ViewUtil.setGone(mPosterView, z);
        }
        if (mGiftContainerView != null) {
            ViewUtil.setGone(mGiftContainerView, z);
        }
        return contentView;
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, boolean z) {
        View inflate = layoutInflater.inflate(AdLayoutIds.EXIT_ADMOB_GIFT_LAYOUT, null);
        mGiftContainerView = (ViewGroup) inflate.findViewById(AdViewIds.GIFT_CONTAINER);
        mGiftContainerView.setOnClickListener(this);
        ImageView imageView = (ImageView) mGiftContainerView.findViewById(AdViewIds.GIFT_ICON);
        TextView textView = (TextView) mGiftContainerView.findViewById(AdViewIds.GIFT_TITLE);
        TextView textView2 = (TextView) mGiftContainerView.findViewById(AdViewIds.GIFT_DETAILS);
        ImageLoader.loadImage(imageView, mGiftEntity.getIconPath());
        textView.setText(mGiftEntity.getTitle());
        textView2.setText(mGiftEntity.getDetails());
        // A null result means no ad is available for this group; the branch below handles both
        // outcomes.
        View nativeAdView = AdManager.getInstance().getNativeAdView(mNativeGroupName, "exit_native_ad", AdLayoutIds.EXIT_NATIVE_AD_LAYOUT);
        if (nativeAdView != null) {
            // The poster is looked up inside the ad view, not the inflated layout, so mPosterView
            // stays null when no ad was returned.
            mPosterView = (AdmobNativeLayout) nativeAdView.findViewById(AdViewIds.NATIVE_POSTER);
            ((FrameLayout) inflate.findViewById(AdViewIds.NATIVE_CONTAINER)).addView(nativeAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } else {
            // Without an ad, the reserved placeholder is hidden so it leaves no empty gap.
            ViewUtil.setGone(inflate.findViewById(AdViewIds.GIFT_NATIVE_AD_PLACEHOLDER), true);
        }
        return inflate;
    }

    @Override
    public void onClick(View view) {
        AppWallManager.getInstance().openGift(mGiftEntity);
    }
}
