/*
 * Full-screen waiting screen that polls the ad pool for a loaded app open ad. On each tick a
 * periodic task looks for a loaded ad and a visible window; when both are present it shows the ad
 * and finishes. Otherwise it counts the tick and finishes once getMaxWaitMillis()/1000 ticks have
 * passed. The task is stopped on pause and restarted on resume until an ad has been shown.
 */
package com.prisario.adv.base;

import android.os.Bundle;

import com.prisario.adv.AdManager;
import com.prisario.appwall.BaseGiftActivity;
import com.lb.library.SystemBarUtil;

import task.PeriodicTaskHelper;

/**
 * App打开广告加载Activity
 */
public abstract class BaseAppOpenLoadingActivity extends BaseGiftActivity {
    private PeriodicTaskHelper mPeriodicTaskHelper;
    private int mPeriodicTaskCount;
    /**
     * Set when the ad is shown so that onResume does not restart polling.
     */
    private boolean mOpenAdShown;

    private final Runnable mPeriodicTask = new Runnable() {
        @Override
        public void run() {
            BaseAdAgent agent = AdManager.getInstance().getAdPool().getLoadedAd("ADMOB_APP_OPEN", "normal_app_open_ad");
            if (agent != null && AppOpenAdAgent.isWindowVisible(BaseAppOpenLoadingActivity.this)) {
                mOpenAdShown = true;
                mPeriodicTaskHelper.stop();
                agent.showAdInActivity(BaseAppOpenLoadingActivity.this);
                finish();
                return;
            }

            mPeriodicTaskCount++;
            // Example: a getMaxWaitMillis of 5000 gives max 5, so the fifth tick without an ad
            // finishes the activity; values under 1000 give max 0 and finish on the first miss.
            int max = (int) (getMaxWaitMillis() / 1000);
            if (mPeriodicTaskCount >= max) {
                mPeriodicTaskHelper.stop();
                finish();
            }
        }
    };

    protected abstract int getLayoutId();

    protected abstract void onBindView(Bundle bundle);

    protected abstract long getMaxWaitMillis();

    @Override
    protected final void onCreate(Bundle bundle) {
        // System bar flags are applied before super.onCreate; subclasses can override
        // setSystemUiFlags but not onCreate.
        setSystemUiFlags(bundle);
        super.onCreate(bundle);
        setContentView(getLayoutId());
        mPeriodicTaskHelper = PeriodicTaskHelper.create(getWindow().getDecorView(), 1000, 1000, mPeriodicTask);
        onBindView(bundle);
    }

    protected void setSystemUiFlags(Bundle savedInstanceState) {
        SystemBarUtil.setStatusBarMode(this, false);
        SystemBarUtil.applyTranslucent(this);
        SystemBarUtil.applyFullScreen(this, true);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPeriodicTaskHelper != null) {
            mPeriodicTaskHelper.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPeriodicTaskHelper != null && !mOpenAdShown) {
            mPeriodicTaskHelper.start();
        }
    }
}
