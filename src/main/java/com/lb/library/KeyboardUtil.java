/*
 * Wraps InputMethodManager, fetched from the given Context on each call, to show, hide or query
 * the soft keyboard for a single view.
 */
package com.lb.library;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard for a text field. */
public class KeyboardUtil {

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(View view, Context context) {
        // The view must hold focus first, because the input method opens only for the focused
        // view.
        view.requestFocus();
        manager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view, Context context) {
        manager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardAndClearFocus(View view, Context context) {
        hideSoftInput(view, context);
        view.clearFocus();
    }

    /** True while the keyboard is attached to this view. */
    public static boolean isSoftInputActive(View view, Context context) {
        return manager(context).isActive(view);
    }
}
