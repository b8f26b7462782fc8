package com.lfj.common.view.translucent;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * A root layout for a window drawn under the system bars: its padding keeps the content clear of
 * the status bar and, when allowed, of the navigation bar.
 */
public class TranslucentLayout extends FrameLayout implements TranslucentContainer {
    private boolean allowNavigationBarPadding = true;
    private boolean consumeSystemWindowInsets = true;

    public TranslucentLayout(Context context) {
        this(context, null);
    }

    public TranslucentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowNavigationBarPadding(boolean allow) {
        allowNavigationBarPadding = allow;
        requestApplyInsets();
    }

    @Override
    public void setConsumeSystemWindowInsets(boolean consume) {
        consumeSystemWindowInsets = consume;
        requestApplyInsets();
    }

    /** For a layout that is a dialog's content: the dialog's window is laid out under the system bars too. */
    @SuppressWarnings("deprecation")
    public void setWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(),
                allowNavigationBarPadding ? insets.getSystemWindowInsetBottom() : 0);
        return consumeSystemWindowInsets ? insets.consumeSystemWindowInsets() : insets;
    }
}
