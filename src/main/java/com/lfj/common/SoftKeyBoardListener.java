/*
 * setListener installs one watcher per activity as a global layout listener on the decor view and
 * stores it in a view tag, so removeListener can find and detach it; register and unregister wrap
 * these for KeyBoardChangeListener. On each layout pass onGlobalLayout compares the visible frame
 * height with the last recorded one and reports a show or hide when it moves by more than 200
 * pixels.
 */
package com.lfj.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.prisario.photoeditor.R;

/**
 * Watches an activity's visible window height and reports the soft keyboard opening and closing,
 * with the height by which the visible area shrank or grew.
 */
public class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /** A change smaller than this is taken for a layout change, not the keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private final Rect rect = new Rect();
    private final OnSoftKeyBoardChangeListener listener;
    /**
     * 0 means no baseline yet, so the first layout only records the height. The baseline changes
     * only when a show or hide fires, so changes below the threshold are measured against the old
     * height.
     */
    private int visibleHeight;

    private SoftKeyBoardListener(View rootView, OnSoftKeyBoardChangeListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Removing first keeps one watcher per activity: a second setListener replaces the first
        // rather than reporting twice.
        removeListener(activity);
        View decor = activity.getWindow().getDecorView();
        SoftKeyBoardListener watcher = new SoftKeyBoardListener(decor, listener);
        decor.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
        // Kept on the decor view, so it goes with the activity's window.
        decor.setTag(R.id.soft_keyboard_listener, watcher);
    }

    public static void removeListener(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Object watcher = decor.getTag(R.id.soft_keyboard_listener);
        // The instanceof check also covers a missing tag, so removing before any setListener does
        // nothing.
        if (watcher instanceof SoftKeyBoardListener) {
            decor.getViewTreeObserver().removeOnGlobalLayoutListener((SoftKeyBoardListener) watcher);
            decor.setTag(R.id.soft_keyboard_listener, null);
        }
    }

    public static void register(Activity activity, final KeyBoardChangeListener listener) {
        // Forwards each call unchanged to the other interface.
        setListener(activity, new OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                listener.onKeyboardShow(height);
            }

            @Override
            public void keyBoardHide(int height) {
                listener.onKeyboardHide(height);
            }
        });
    }

    public static void unregister(Activity activity) {
        removeListener(activity);
    }

    @Override
    public void onGlobalLayout() {
        // The visible frame excludes the area the keyboard covers, so its height shrinks while the
        // keyboard is open.
        rootView.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        // With a baseline of 1800, a frame of 1000 gives 800 > 200, so keyBoardShow(800) and a
        // baseline of 1000; back to 1800 gives keyBoardHide(800). A 150 px change reports nothing
        // and keeps the baseline.
        if (visibleHeight == 0) {
            visibleHeight = height;
        } else if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
            listener.keyBoardShow(visibleHeight - height);
            visibleHeight = height;
        } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
            listener.keyBoardHide(height - visibleHeight);
            visibleHeight = height;
        }
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public interface KeyBoardChangeListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }
}
