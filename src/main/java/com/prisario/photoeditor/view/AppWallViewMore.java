/*
 * A RelativeLayout that opens the app wall when tapped and shows a count badge in its appNum child
 * TextView. The badge is looked up once inflation finishes, refreshed as soon as the view is
 * attached, and refreshed again on each data-change callback from the shared manager. The listener
 * is added on attach and removed on detach, so it is registered only while the view is in a
 * window.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources2.AnimRes;
import app.resources2.IdRes;
import com.prisario.appwall.AppWallManager;
import walldata.AppWallData;

public class AppWallViewMore extends RelativeLayout implements View.OnClickListener, AppWallData.DataChangedListener {

    private TextView mAppNum;
    private final Animation mAnimation;
    private int mVisiblityState = View.GONE;

    public AppWallViewMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimation = AnimationUtils.loadAnimation(context, AnimRes.fadeIn);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Refreshing before registering makes the badge show the current count even if no change
        // event arrives later.
        onDataChanged();
        AppWallManager.getInstance().addDataChangedListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openAppWall(getContext());
    }

    @Override
    public void onDataChanged() {
        // mAppNum is null until onFinishInflate runs, or if the layout has no appNum child; in
        // that case nothing is updated.
        if (mAppNum != null) {
            int num = AppWallManager.getInstance().getAppCount();
            // A count of 0 or below hides the badge; for example 3 shows "3" and 0 hides it.
            if (num > 0) {
                mAppNum.setText(String.valueOf(num));
                mAppNum.setVisibility(View.VISIBLE);
                return;
            }
            mAppNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeDataChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up here because child views exist only once inflation has finished.
        mAppNum = (TextView) findViewById(IdRes.appNum);
    }
}
