/*
 * Shows one gift entry as a banner inside a ViewGroup the caller passes in, and opens that gift
 * when the banner is tapped. attach picks a gift if none is held, builds the banner view once,
 * fills in its icon, title and details, adds it to the parent if it has none, and then notifies
 * the listener. handleGiftChanged picks again while the banner is shown, and release detaches the
 * banner and clears the gift. The held gift, the banner view and its child views are shared state,
 * and bindGift depends on createBannerView having filled the view fields first.
 */
package com.prisario.appwall.banner;

import a3.i_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.adv.d_2;
import com.prisario.adv.f_2;
import com.prisario.adv.g_2;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ViewUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;

import imageloader.ImageLoader;

import m3.a_2;

public class BannerGiftAdAgent implements View.OnClickListener {
    private final Context mContext;
    private View mBannerView;
    private i_2 mOnAdListener;
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mDesView;
    private GiftEntity mGiftEntity;

    public BannerGiftAdAgent(Context context) {
        mContext = context;
    }

    public void setOnAdListener(i_2 onAdListener) {
        mOnAdListener = onAdListener;
    }

    /**
     * Needs createBannerView to have run; before that the icon, title and detail fields are null.
     */
    private void bindGift(GiftEntity entity) {
        ImageLoader.loadImage(mIconView, entity.getIconPath());
        mTitleView.setText(entity.getTitle());
        mDesView.setText(entity.getDetails());
    }

    private View createBannerView() {
        View view = LayoutInflater.from(mContext).inflate(g_2.v, null);
        view.setOnClickListener(this);
        mIconView = view.findViewById(f_2.l);
        mTitleView = view.findViewById(f_2.n);
        mDesView = view.findViewById(f_2.k);
        // Gives the child view f_2.m a rounded background with a 4dp corner radius, filled with
        // colour d_2.c.
        ViewUtil.setBackground(view.findViewById(f_2.m), DrawableUtil.createRoundRect(DensityUtil.dp2px(mContext, 4), mContext.getResources().getColor(d_2.c)));
        return view;
    }

    public boolean attach(ViewGroup parent) {
        // A gift is fetched only when none is held; if none comes back, the method returns false
        // with the view and listener untouched.
        if (mGiftEntity == null) {
            GiftEntity giftEntity = com.prisario.appwall.AppWallManager.getInstance().e().g(new a_2());
            if (giftEntity == null) {
                return false;
            }
            mGiftEntity = giftEntity;
        }
        // The banner view is built once and reused by later attach calls.
        if (mBannerView == null) {
            mBannerView = createBannerView();
        }
        bindGift(mGiftEntity);
        // The view is added only when it has no parent, so repeated attach calls never add it
        // twice; a view still inside another parent stays there.
        if (mBannerView.getParent() == null) {
            parent.addView(mBannerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The listener is called on every successful attach, even when the banner was already
        // shown.
        if (mOnAdListener != null) {
            mOnAdListener.d(true);
            mOnAdListener.b();
            mOnAdListener.a();
        }
        return true;
    }

    public GiftEntity getGiftEntity() {
        return mGiftEntity;
    }

    public boolean handleGiftChanged() {
        // Acts only while the banner is shown and the held gift's u() is true; returns true
        // whenever it picked again.
        if (isShown() && mGiftEntity != null && mGiftEntity.u()) {
            GiftEntity entity = com.prisario.appwall.AppWallManager.getInstance().e().g(new a_2());
            mGiftEntity = entity;
            // No replacement gift detaches the banner; mGiftEntity is already null at that point.
            if (entity == null) {
                release();
            } else {
                bindGift(entity);
            }
            return true;
        }
        return false;
    }

    public boolean isShown() {
        return mBannerView != null && mBannerView.getParent() != null;
    }

    @Override
    public void onClick(View v) {
        if (mGiftEntity != null) {
            com.prisario.appwall.AppWallManager.getInstance().openGift(mGiftEntity);
        }
    }

    public void release() {
        // Does nothing unless the banner sits in a ViewGroup, and then the gift is kept and the
        // listener is not called. Clearing the gift makes the next attach pick a fresh one.
        if (mBannerView != null && mBannerView.getParent() instanceof ViewGroup) {
            mGiftEntity = null;
            ((ViewGroup) (mBannerView.getParent())).removeView(mBannerView);
            if (mOnAdListener != null) {
                mOnAdListener.c();
            }
        }
    }
}
