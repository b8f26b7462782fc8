/*
 * Keeps a static list of showing dialogs: show adds, and dismiss or detaching from the window
 * removes, so dismissAll can close all of them together. setWindowStyle is package-private and is
 * called by the dialog builders in this package to set background, dim and size.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.SystemBarUtil;

import java.util.ArrayList;
import java.util.List;

/** The AppCompat dialog that CommenDialog and CommenMaterialDialog build; dismissAll closes every one that shows. */
public class CommenBaseDialog extends AlertDialog {
    /**
     * Holds each showing dialog at most once; entries leave through dismiss or
     * onDetachedFromWindow, whichever comes first.
     */
    private static final List<CommenBaseDialog> SHOWING = new ArrayList<>();

    protected CommenBaseDialog(Context context) {
        super(context);
    }

    public static void dismissAll() {
        // Iterates over a copy because each dismiss removes its dialog from SHOWING, which would
        // break iteration over the list itself.
        for (CommenBaseDialog dialog : new ArrayList<>(SHOWING)) {
            dialog.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Showing an already showing dialog again adds no duplicate entry.
        if (!SHOWING.contains(this)) {
            SHOWING.add(this);
        }
    }

    @Override
    public void dismiss() {
        SHOWING.remove(this);
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Covers a window torn down without dismiss, so the list stops holding that dialog.
        SHOWING.remove(this);
        super.onDetachedFromWindow();
    }

    /** Background, dim and size of the window; a width of -10 keeps the theme's dialog width. */
    void setWindowStyle(Drawable background, float dimAmount, boolean hideNavigationBar, int width, int height) {
        Window window = getWindow();
        if (background != null) {
            window.setBackgroundDrawable(background);
        }
        window.setDimAmount(dimAmount);
        WindowManager.LayoutParams params = window.getAttributes();
        // Height is always applied; the builders here pass -2, the value of
        // LayoutParams.WRAP_CONTENT.
        if (width != -10) {
            params.width = width;
        }
        params.height = height;
        // The changed attributes are written back so the window takes the new size.
        window.setAttributes(params);
        if (hideNavigationBar) {
            SystemBarUtil.setHideNavigationBar(window, true);
        }
    }
}
