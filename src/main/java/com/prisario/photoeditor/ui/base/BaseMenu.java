package com.prisario.photoeditor.ui.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A menu panel shown at the bottom of a screen by MenuManager. Its view is inflated from
 * getLayoutId() when it is created.
 */
public abstract class BaseMenu {
    protected final View view;

    public BaseMenu(AppCompatActivity activity) {
        view = activity.getLayoutInflater().inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    /**
     * Height of the panel in pixels.
     */
    public abstract int getHeight();

    /**
     * Called after the panel was put on screen.
     */
    public abstract void show();

    /**
     * Called after the panel was taken off the screen.
     */
    public abstract void hide();

    /**
     * Whether the panel slides in and out.
     */
    public abstract boolean isAnimation();

    /**
     * Whether the panel lies over the screen's content instead of pushing it up.
     */
    public abstract boolean isOverlay();
}
