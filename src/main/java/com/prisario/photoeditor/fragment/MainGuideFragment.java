/*
 * Shows a guide overlay whose indicator bobs up and down. A tap anywhere on it runs the back
 * action, and the animator is cancelled on back and when the view is destroyed, so no updates
 * reach a view that is gone.
 */
package com.prisario.photoeditor.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.SystemBarUtil;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

public class MainGuideFragment extends BaseFragment {
    private ValueAnimator animator;

    @Override
    protected int getViewLayoutId() {
        return LayoutRes.fragment_main_guide;
    }


    @Override
    public void onBackPressed() {
        // The animator may still be null if back arrives before onBindView created it.
        if (null != animator) {
            animator.cancel();
            animator.removeAllListeners();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // The view is going away, so the bouncing updates must stop with it.
        if (null != animator) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
        super.onDestroyView();
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        SystemBarUtil.fitStatusBarHeight(view.findViewById(IdRes.status_bar_space));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View indicator = view.findViewById(IdRes.guide_indicator);
        // The indicator moves 0 to 20 pixels in 500 ms, then back again in reverse mode. 10000
        // repeats give 10001 half-swings of 500 ms, about 83 minutes of motion.
        animator = ValueAnimator.ofInt(0, 20);
        animator.setRepeatCount(10000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // The animated int is applied directly as a vertical offset in pixels.
                indicator.setTranslationY(value);
            }
        });
        animator.start();
    }
}
