/*
 * Base for bottom-sheet dialogs: a shared frame with a close view and a bottom container holds a
 * content layout that each subclass supplies. Subclasses call prepareContentView, which inflates
 * the frame only on the first call and on later calls only swaps the container's children. It then
 * inflates getLayoutId and hands that view to onBindContentView. The light or dark theme comes
 * from DialogConfig at construction, and show() reapplies full-screen window settings each time
 * through setupWindow.
 */
package com.prisario.adv.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdThemeIds;
import com.prisario.adv.AdViewIds;
import com.lb.library.ViewUtil;
import com.lb.library.SystemBarUtil;
import com.lb.library.translucent.TranslucentBarFrameLayout;

import config.DialogConfig;

public abstract class BaseAdBottomDialog extends Dialog {
    protected TranslucentBarFrameLayout mBottomContainer;
    protected final DialogConfig mDialogConfig;
    protected View mRootView;

    protected abstract int getLayoutId();

    /**
     * Used only on the dark-theme path in prepareContentView; subclasses override it to tint the
     * container's navigation bar area.
     */
    protected int getNavigationBarColor() {
        return 0;
    }

    protected abstract void onBindContentView(View view);

    public BaseAdBottomDialog(Context context, DialogConfig dialogConfig) {
        // The theme must be chosen inside the super call, before mDialogConfig is assigned, so it
        // reads the constructor argument directly.
        super(context, dialogConfig.isDarkTheme() ? AdThemeIds.THEME_DARK : AdThemeIds.THEME_LIGHT);
        mDialogConfig = dialogConfig;
    }

    /**
     * Safe to call repeatedly: the frame, the close listener and the system bar styling are set up
     * once, and each call installs a freshly inflated content view.
     */
    protected final void prepareContentView() {
        if (mRootView == null) {
            mRootView = getLayoutInflater().inflate(AdLayoutIds.BOTTOM_DIALOG_LAYOUT, null);
            mRootView.findViewById(AdViewIds.CLOSE_VIEW).setOnClickListener(view -> dismiss());
            mBottomContainer = (TranslucentBarFrameLayout) mRootView.findViewById(AdViewIds.BOTTOM_CONTAINER);
            ViewUtil.setClickable(mBottomContainer, true);
            setContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mDialogConfig.isDarkTheme()) {
                Window window = getWindow();
                if (window != null) {
                    // System bar styling happens only for the dark theme; the light-navigation
                    // flag is the inverse of isDarkNavigationBar.
                    SystemBarUtil.setSystemBarStyle(window, false, 0, true, !mDialogConfig.isDarkNavigationBar(), 0);
                    mBottomContainer.setNavigationBarColor(getNavigationBarColor());
                }
            }
        } else {
            // Clearing the old content keeps repeated calls from stacking content views in the
            // container.
            mBottomContainer.removeAllViews();
        }
        View contentView = getLayoutInflater().inflate(getLayoutId(), null);
        // Width fills the container and height wraps, so the content sits at its natural height.
        mBottomContainer.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        onBindContentView(contentView);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Runs after every super.show(), so overriding setupWindow is how a subclass changes
            // window sizing or dimming.
            setupWindow(window);
        }
    }

    protected void setupWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is MATCH_PARENT, so the window covers the screen; windowAnimations 0 means no
        // animation resource.
        attributes.width = -1;
        attributes.height = -1;
        attributes.horizontalMargin = 0.0f;
        attributes.dimAmount = 0.6f;
        attributes.windowAnimations = 0;
        window.setAttributes(attributes);
    }
}
