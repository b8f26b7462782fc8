/*
 * Static one-line setters for a view's visibility, clickability, background, selection and enabled
 * state, plus a helper that defers a task until the view is laid out.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewUtil {

    public static void setGone(View view, boolean gone) {
        // false sets VISIBLE, never INVISIBLE, so the view comes back with its space rather than
        // staying hidden.
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setClickable(View view, boolean clickable) {
        view.setClickable(clickable);
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void setViewSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /** Runs the task once the view has been laid out: now if it already is, else after its next layout. */
    public static void runAfterLayout(View view, Runnable task) {
        // A view that has been laid out runs the task synchronously on the calling thread.
        if (view.isLaidOut()) {
            task.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before running, so the task runs once; left attached, every later layout
                // would run it again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                task.run();
            }
        });
    }
}
