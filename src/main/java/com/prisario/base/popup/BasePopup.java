package com.prisario.base.popup;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window over the activity: inflates getLayoutId() into mContentView, binds it, and shows
 * it by an anchor view.
 */
public abstract class BasePopup {
    protected Activity mActivity;
    protected View mContentView;
    protected PopupWindow mPopupWindow;

    /** A focusable popup takes the keys and closes on a touch outside it. */
    public BasePopup(Activity activity, boolean focusable) {
        mActivity = activity;
        mContentView = activity.getLayoutInflater().inflate(getLayoutId(), null);
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        mPopupWindow.setBackgroundDrawable(getBackgroundDrawable());
        mPopupWindow.setAnimationStyle(getAnimationStyle());
        onBindView(mContentView);
    }

    protected abstract int getLayoutId();

    protected abstract void onBindView(View contentView);

    protected int getAnimationStyle() {
        return android.R.style.Animation_Dialog;
    }

    protected Drawable getBackgroundDrawable() {
        return null;
    }

    protected void showPopupWindow(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
