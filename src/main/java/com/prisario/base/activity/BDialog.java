/*
 * Shows a centred dialog fragment whose window is shaped by overridable hooks. onAttach keeps the
 * host as mActivity, and onCreate drops the title bar. onStart applies cancel-on-outside-touch,
 * background, animation, layout and navigation-bar options to the dialog window. Size, gravity and
 * dim come from resetWindowLayoutParams, which runs again on each configuration change so the
 * width follows rotation. safeDismiss and the optional dismiss listener let callers close the
 * dialog and hear when it closes.
 */
package com.prisario.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A dialog fragment of the host activity T. Subclasses give its view in onCreateView and may
 * change the window's background, size, dim, animation and navigation-bar look through the hooks.
 */
public class BDialog<T extends FragmentActivity> extends DialogFragment {
    protected T mActivity;
    private DialogInterface.OnDismissListener onDismissListener;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast is unchecked: T is erased to FragmentActivity, so only that type is checked at
        // this point.
        mActivity = (T) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing getTheme() keeps the current theme; only the title bar is removed.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog, for example when the fragment is not shown as a dialog, there is
        // nothing to style.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(createBackgroundDrawable());
            window.setWindowAnimations(getWindowAnimations());
            applyWindowLayoutParams(window);
            // Only the transparent case touches the bar colour; otherwise the theme's colour
            // stays.
            if (isNavigationTransparent()) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
            if (isNavigationBarsHidden()) {
                View decor = window.getDecorView();
                // IMMERSIVE_STICKY hides the bar, and a swipe shows it again for a short while
                // before it hides. The OR keeps flags already on the decor view.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Dialog dialog = getDialog();
        // A rotation swaps the screen sides, so the size is computed again from the new
        // configuration.
        if (dialog != null && dialog.getWindow() != null) {
            applyWindowLayoutParams(dialog.getWindow());
        }
    }

    private void applyWindowLayoutParams(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The window's attributes are changed on the returned object and then written back with
        // setAttributes, so the window applies them.
        resetWindowLayoutParams(params);
        window.setAttributes(params);
    }

    /** Centred, sized by getWidth and getHeight for the current configuration, dimmed behind. */
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        Configuration configuration = getResources().getConfiguration();
        params.width = getWidth(configuration);
        params.height = getHeight(configuration);
        params.gravity = Gravity.CENTER;
        params.dimAmount = getDimAmount();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    /** Four fifths of the screen's shorter side. */
    protected int getWidth(Configuration configuration) {
        // The shorter side is used so portrait and landscape give the same width. On 1080 by 2340
        // pixels the minimum is 1080, so the width is 864 either way.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.8f);
    }

    protected int getHeight(Configuration configuration) {
        // WRAP_CONTENT lets the dialog's height follow its view.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected float getDimAmount() {
        // The dim runs from 0 to 1: 0 leaves the content behind clear, 1 darkens it fully, and 0.5
        // is halfway.
        return 0.5f;
    }

    protected int getWindowAnimations() {
        return android.R.style.Animation_Dialog;
    }

    protected Drawable createBackgroundDrawable() {
        return new ColorDrawable(Color.WHITE);
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    public boolean isNavigationBarsHidden() {
        return false;
    }

    public boolean isNavigationTransparent() {
        return false;
    }

    /** Dismisses without failing once the host's state is saved or the dialog is gone. */
    public void safeDismiss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after the fragment's own dismiss handling, and a null listener is
        // skipped.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
