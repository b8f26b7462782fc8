/*
 * Scrolls the first child horizontally to its logical start or end, swapping the left and right
 * targets when PhotoTypeNames.isRtl() is true. scrollToStart jumps immediately for durations under
 * 300 ms and otherwise animates the scroll offset with a decelerating ValueAnimator. These methods
 * need a child at index 0, because its width is the far scroll target.
 */
package com.prisario.photoeditor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;

import com.prisario.photoeditor.utils.PhotoTypeNames;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scrollToEnd() {
        // In LTR the end is the child's full width, and in RTL it is offset 0.
        scrollTo(PhotoTypeNames.isRtl() ? 0 : getChildAt(0).getWidth(), 0);
    }

    public void scrollToStart() {
        scrollToStart(150);
    }

    public void scrollToStart(long duration) {
        // The no-argument overload passes 150, so it always takes this jump path.
        if (duration < 300) {
            fullScroll(PhotoTypeNames.isRtl() ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
            return;
        }
        boolean rtl = PhotoTypeNames.isRtl();
        // LTR animates from the child width down to 0, RTL from 0 up to the child width, and each
        // frame calls scrollTo with the current value.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(rtl ? 0 : getChildAt(0).getWidth(), rtl ? getChildAt(0).getWidth() : 0);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((int) animation.getAnimatedValue(), 0);
            }
        });
        valueAnimator.start();
    }

}
