/*
 * Shows the subscription screen: a ViewFlipper whose page depends on AppConfig.isSubscribed, plus
 * three title/description pairs that expand and collapse. The page is chosen once in bindView and
 * chosen again whenever a BillingStateEvent arrives on the app bus, which this activity subscribes
 * to. Tapping a title flips its selected state, and that state alone decides whether its
 * description is shown. Both subscribe views open the purchase screen.
 */
package com.prisario.photoeditor.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.ActivityUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

import billing.BillingStateEvent;
import bus.EventSubscribe;
import config.AppConfig;
import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

public class ActivitySubscriptionManager extends BaseActivity implements View.OnClickListener {

    private View mIvSubscribe;
    private View mTvSubscribe;

    private TextView mTitleView1, mTitleView2, mTitleView3;
    private TextView mDesView1, mDesView2, mDesView3;

    private ViewFlipper mViewFlipper;

    private void onBackClick(View top) {
        onBackPressed();
    }

    /**
     * The description is hidden whenever the title is not selected, so callers flip the selection
     * first and then call this to match it.
     */
    private void toggleItemExpended(TextView titleView, TextView desView) {
        ViewUtil.setGone(desView, !titleView.isSelected());
    }

    @Override
    protected void bindView(View top, Bundle savedInstanceState) {

        Toolbar toolbar = top.findViewById(IdRes.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        mViewFlipper = top.findViewById(IdRes.view_flipper);
        // Child 1 is shown while not subscribed and child 0 once subscribed.
        mViewFlipper.setDisplayedChild(!AppConfig.isSubscribed ? 1 : 0);
        mTvSubscribe = top.findViewById(IdRes.subscribe_text);
        mTvSubscribe.setOnClickListener(this);

        mIvSubscribe = top.findViewById(IdRes.subscribe_image);
        mIvSubscribe.setOnClickListener(this);

        Drawable drawableBackground = DrawableUtil.createPressedDrawable(ActivityUtil.getColor(this, ColorRes.theme_color), 0x26ffffff, DensityUtil.dp2px(this, 4.0F));
        ViewUtil.setBackground(mTvSubscribe, drawableBackground);

        mTitleView1 = top.findViewById(IdRes.title_1);
        mTitleView2 = top.findViewById(IdRes.title_2);
        mTitleView3 = top.findViewById(IdRes.title_3);

        mDesView1 = top.findViewById(IdRes.description_1);
        mDesView2 = top.findViewById(IdRes.description_2);
        mDesView3 = top.findViewById(IdRes.description_3);

        // The string is parsed as HTML, and LinkMovementMethod makes any links in it respond to
        // taps.
        mDesView2.setText(Html.fromHtml(getResources().getString(ResourceIds.subscription_des_2)));
        mDesView2.setMovementMethod(LinkMovementMethod.getInstance());

        // The description string is formatted with the current subscription info.
        mDesView3.setText(getString(ResourceIds.subscription_des_3, AppConfig.getSubscriptionInfo()));

        // Only the first item starts expanded; the other two titles stay unselected, so their
        // descriptions start hidden.
        mTitleView1.setSelected(true);
        toggleItemExpended(mTitleView1, mDesView1);
        toggleItemExpended(mTitleView2, mDesView2);
        toggleItemExpended(mTitleView3, mDesView3);

        mTitleView1.setOnClickListener(this);
        mTitleView2.setOnClickListener(this);
        mTitleView3.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_subscription_manager;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @EventSubscribe
    public void onBillingStateChanged(BillingStateEvent event) {
        // Guards against an event arriving while the flipper is not yet bound, and picks the page
        // with the same rule as bindView.
        if (mViewFlipper != null) {
            mViewFlipper.setDisplayedChild(!AppConfig.isSubscribed ? 1 : 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTitleView1) {
            mTitleView1.setSelected(!mTitleView1.isSelected());
            toggleItemExpended(mTitleView1, mDesView1);
            return;
        }
        if (v == mTitleView2) {
            mTitleView2.setSelected(!mTitleView2.isSelected());
            toggleItemExpended(mTitleView2, mDesView2);
            return;
        }
        if (v == mTitleView3) {
            mTitleView3.setSelected(!mTitleView3.isSelected());
            toggleItemExpended(mTitleView3, mDesView3);
            return;
        }
        // The text and image subscribe views lead to the same purchase screen.
        if (v == mTvSubscribe || v == mIvSubscribe) {
            ActivityBillingPurchase.open(this);
        }
    }
}
