package com.prisario.photoeditor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import callback.BackPressHandler;

/**
 * Slides a second-level colour panel up over the first-level menu in the container, and hides the
 * title bar meanwhile. Back (or the panel's own buttons, which go through back) slides it down
 * again and tells the panel's owner, which then keeps or undoes its choice.
 */
public class ColorTwoLevelView {
    private static final long DURATION = 200;
    private final FrameLayout container;
    private final View titleLayout;
    private BackPressHandler owner;
    private View panel;
    private boolean animating;

    public ColorTwoLevelView(FrameLayout container, View titleLayout) {
        this.container = container;
        this.titleLayout = titleLayout;
    }

    public void showView(BackPressHandler owner, View panel) {
        if (this.panel != null) {
            container.removeView(this.panel);
        }
        this.owner = owner;
        this.panel = panel;
        if (panel.getParent() != null) {
            ((FrameLayout) panel.getParent()).removeView(panel);
        }
        container.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (titleLayout != null) {
            titleLayout.setVisibility(View.INVISIBLE);
        }
        animating = true;
        panel.setTranslationY(container.getHeight());
        panel.animate().translationY(0).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        }).start();
    }

    public void attachView(BackPressHandler owner, View panel) {
        showView(owner, panel);
    }

    public boolean isViewAdded() {
        return panel != null;
    }

    public boolean isAdded() {
        return isViewAdded();
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Closes the panel if one is shown; true when back was used up that way.
     */
    public boolean onBackPressed() {
        if (panel == null) {
            return false;
        }
        final View closing = panel;
        closing.animate().cancel();
        BackPressHandler closingOwner = owner;
        panel = null;
        owner = null;
        if (titleLayout != null) {
            titleLayout.setVisibility(View.VISIBLE);
        }
        animating = true;
        closing.animate().translationY(Math.max(closing.getHeight(), 1)).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(closing);
                animating = false;
            }
        }).start();
        closingOwner.onBackPressed();
        return true;
    }

    public boolean handleBackPress() {
        return onBackPressed();
    }
}
