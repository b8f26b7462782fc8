/*
 * Extends ViewPager with two switches. The scrollable switch gates both touch handlers, so with it
 * off the pager neither intercepts nor handles swipes. The animation switch becomes the
 * smooth-scroll flag of setCurrentItem(int).
 */
package com.lfj.common.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, and whose page changes by setCurrentItem(int)
 * can be made to jump instead of scroll.
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollable = true;
    private boolean animation = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument call goes through here, so it scrolls smoothly only while animation is
        // true; the two-argument overload is untouched.
        super.setCurrentItem(item, animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, super is never called and events pass on to the children.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
