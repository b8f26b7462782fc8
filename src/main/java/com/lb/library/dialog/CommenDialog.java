/*
 * Builds a CommenBaseDialog around Params.contentView, applies the cancel flags and the window
 * style, then shows and returns it; the navigation bar is not hidden on this path.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A dialog that shows only the caller's content view. */
public class CommenDialog {

    public static CommenBaseDialog showCommenDialog(Activity activity, Params params) {
        CommenBaseDialog dialog = new CommenBaseDialog(activity);
        dialog.setView(params.contentView);
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        // Width and height pass through unchanged, so the default -10 keeps the theme's width and
        // -2 wraps the content.
        dialog.setWindowStyle(params.background, params.dimAmount, false, params.width, params.height);
        dialog.show();
        return dialog;
    }

    public static class Params {
        public View contentView;
        /** -10 keeps the theme's dialog width. */
        public int width = -10;
        /**
         * -2 is the value of LayoutParams.WRAP_CONTENT.
         */
        public int height = -2;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public float dimAmount = 0.5f;
        public Drawable background;
    }
}
