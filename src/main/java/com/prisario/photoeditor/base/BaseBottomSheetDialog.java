/*
 * Base for bottom-sheet dialogs. It builds its content in the constructor from a subclass layout,
 * gives it a background with radius only on the first four corner entries, and copies the host
 * activity's bar colors, icon styles and hidden-bar choices. The constructor calls the subclass
 * hooks getLayoutId, getWidth, getHeight, createBackground and bindView before any subclass
 * constructor body runs, so those hooks must not depend on fields the subclass sets in its own
 * constructor. On attach, the sheet containers stop fitting system windows and the bar flags are
 * applied. On start, the sheet opens fully expanded.
 */
package com.prisario.photoeditor.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lb.library.SystemBarUtil;
import com.lfj.common.view.translucent.TranslucentLayout;

import drawable.BackgroundDrawableFactory;
import app.resources2.IdRes;
import resources.StyleRes;
import systembar.SystemBarProvider;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog implements SystemBarProvider {

    protected BaseActivity mActivity;

    public BaseBottomSheetDialog(Context context) {
        super(context, StyleRes.bottomSheetTheme);
        // The context must be a BaseActivity or this cast throws ClassCastException. Every system
        // bar getter below delegates to this activity.
        this.mActivity = (BaseActivity) context;
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        if (view instanceof TranslucentLayout) {
            ((TranslucentLayout) view).setWindow(this);
        }
        // The size defaults to MATCH_PARENT width and WRAP_CONTENT height unless getWidth or
        // getHeight is overridden.
        view.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getHeight()));
        view.setBackground(createBackground());
        // bindView runs before setContentView, so subclasses must look up children on the inflated
        // root.
        bindView(view);
        setContentView(view);

    }

    @Override
    public int statusBarColor() {
        return mActivity.statusBarColor();
    }

    @Override
    public int navigationBarColor() {
        return mActivity.navigationBarColor();
    }

    public boolean isBlackStatusIcon() {
        return mActivity.isBlackStatusIcon();
    }

    public boolean isBlackNavigationIcon() {
        return mActivity.isBlackNavigationIcon();
    }

    public boolean hideStatusBar() {
        return mActivity.hideStatusBar();
    }

    public boolean hideNavigationBar() {
        return mActivity.hideNavigationBar();
    }

    protected abstract int getLayoutId();

    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected abstract void bindView(View rootView);

    protected int getBackgroundColor() {
        return -1;
    }

    protected int getBackgroundRadius() {
        return 0;
    }

    protected Drawable createBackground() {
        float radius = getBackgroundRadius();
        // Only the first four entries take the radius. For example, radius 16 gives
        // {16,16,16,16,0,0,0,0} and the other corners stay square.
        float[] radiusArray = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        return BackgroundDrawableFactory.createDrawable(getBackgroundColor(), radiusArray);
    }

    protected void setSystemUiFlags() {
        SystemBarUtil.setHideStatusBar(getWindow(), hideStatusBar());
        // A full-screen layout is always requested, whether or not the bars are hidden.
        SystemBarUtil.setFullScreenLayout(getWindow(), true);
        SystemBarUtil.setHideNavigationBar(getWindow(), hideNavigationBar());
        SystemBarUtil.setSystemBarStyle(getWindow(), isBlackStatusIcon(), 0, true,
                isBlackNavigationIcon(), 0);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // Both containers must exist in the decor view: findViewById would return null and
            // this call would throw NullPointerException. Turning off fitsSystemWindows stops them
            // from padding for system bars themselves.
            decorView.findViewById(IdRes.coordinatorLayout).setFitsSystemWindows(false);
            decorView.findViewById(IdRes.bottomSheet).setFitsSystemWindows(false);
        }

        // The flags are applied after super.onAttachedToWindow, once the window and decor are in
        // place.
        setSystemUiFlags();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start. Skipping the collapsed state means a drag down dismisses the
        // sheet rather than stopping at the peek height.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setSkipCollapsed(true);
    }
}
