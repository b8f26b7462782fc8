package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The drawer's entry to the app wall: shown only while the wall has apps, opening it on a tap,
 * and nudged on each drawer opening.
 */
public class AppWallSidebarAnimLayout extends FrameLayout implements View.OnClickListener {
    private int openCount;

    public AppWallSidebarAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void incrementOpenCount() {
        openCount++;
        setVisibility(AppWallManager.getInstance().getAppCount() > 0 ? VISIBLE : GONE);
        if (getVisibility() == VISIBLE) {
            animate().translationX(openCount % 2 == 0 ? 0 : -getWidth() / 8f).setDuration(300);
        }
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openAppWall(getContext());
    }
}
