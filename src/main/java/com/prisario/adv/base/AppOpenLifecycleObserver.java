/*
 * Reacts to application lifecycle events to show an app open ad when the user returns to the app.
 * A type 5 event with no started activities marks the app as backgrounded and records the time.
 * The next type 3 event measures the time away and, after several gating checks, requests an ad
 * from the pool and hands it to AppOpenAdAgent.showWhenVisible. Type 4 and type 5 events cancel
 * any pending show on their activity, and type 6 events dismiss this library's dialogs.
 */
package com.prisario.adv.base;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.adv.AdManager;
import com.prisario.adv.dialog.CustomProgressDialog;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.lb.library.ApplicationHolder;
import com.lb.library.LogConfig;

import adconfig.AdConfig;
import adconfig.AppOpenConfig;

public class AppOpenLifecycleObserver implements ApplicationHolder.LifecycleListener {
    /**
     * Set only by a type 5 event with zero started activities, and cleared by type 1, 3 and 4
     * events.
     */
    private boolean backgrounded;
    /**
     * elapsedRealtime at the last type 5 event, used as the start of the time-away interval.
     */
    private long pauseTimeMillis;

    @Override
    public void onLifecycleChanged(ApplicationHolder.LifecycleEvent event) {
        switch (event.getType()) {
            case 1:
                backgrounded = false;
                AdConfig.notifyActivityCreated();
                break;
            case 3:
                AdConfig.notifyActivityResumed();
                if (backgrounded) {
                    if (LogConfig.enabled) {
                        Log.e("AdvManager", "onLifecycleChanged : app resumed from background");
                    }
                    // Cleared before any gate, so only the first type 3 event after backgrounding
                    // runs these checks.
                    backgrounded = false;

                    long intervalMills = SystemClock.elapsedRealtime() - pauseTimeMillis;
                    AppOpenConfig config = AdConfig.getAppOpenConfig();
                    // No ad is requested while a full-screen ad is showing, while a gift dialog is
                    // shown, or when RequestBuilder.c(6, ...) returns false.
                    if (AdConfig.isAdShowing()) {
                        break;
                    }
                    if (GiftDisplayDialog.isShown()) {
                        break;
                    }
                    if (!RequestBuilder.c(6, "normal_app_open_ad")) {
                        break;
                    }

                    Activity activity = (Activity) event.getActivity();
                    boolean isUiAwake = config.getActivityFilter().accept(activity);
                    // Example: with loading enabled and the filter accepting, 1200 ms away gives
                    // true, while 500 ms away gives false and the loading reset is skipped.
                    boolean needWaitForAppOpenAd = config.isLoadingEnabled() && intervalMills >= 700 && isUiAwake;
                    if (needWaitForAppOpenAd) {
                        if (LogConfig.enabled) {
                            Log.e("AdvManager", "onLifecycleChanged : resetFromAppOpenAd");
                        }
                        AdConfig.resetFromAppOpenAd();
                    }
                    // Requests from the pool only when the config allows this interval and the
                    // activity passes the filter. The agent may be null, in which case
                    // showWhenVisible triggers a load and may open the loading activity.
                    if (config.shouldShow(intervalMills) && isUiAwake) {
                        BaseAdAgent appOpenAdAgent = AdManager.getInstance().getAdPool()
                                .requestAd("ADMOB_APP_OPEN", "normal_app_open_ad");
                        if (LogConfig.enabled) {
                            Log.e("AdvManager", "onLifecycleChanged : request AppOpenAd :" +
                                    (appOpenAdAgent != null ? " succeed" : " failed"));
                        }
                        if (!needWaitForAppOpenAd) {
                            AppOpenAdAgent.showWhenVisible(activity, appOpenAdAgent, config.getLoadingActivity());
                        } else {
                            // In the waiting case the outcome is recorded first, and a listener
                            // marks the ad as opened in AdConfig when it actually displays.
                            AdConfig.setAppOpenResult(0, appOpenAdAgent != null);
                            if (appOpenAdAgent != null) {
                                appOpenAdAgent.addListener(new SimpleAdStateListener() {
                                    @Override
                                    public void onAdOpened() {
                                        AdConfig.setAppOpenAdOpened(true);
                                    }
                                });
                            }
                            AppOpenAdAgent.showWhenVisible(activity, appOpenAdAgent, config.getLoadingActivity());
                        }
                    } else if (needWaitForAppOpenAd) {
                        // resetFromAppOpenAd has already run but no ad will be requested, so a
                        // failed result is recorded.
                        AdConfig.setAppOpenResult(0, false);
                    }
                }
                break;

            case 4:
                backgrounded = false;
                Activity activity = (Activity) event.getActivity();
                AppOpenAdAgent.cancelPendingShow(activity);
                break;

            case 5:
                // The app counts as backgrounded only when no activity remains started.
                backgrounded = event.getStartedCount() == 0;
                pauseTimeMillis = SystemClock.elapsedRealtime();
                activity = (Activity) event.getActivity();
                AppOpenAdAgent.cancelPendingShow(activity);
                break;

            case 6:
                activity = (Activity) event.getActivity();
                // Dismisses the progress and rate dialogs that belong to this activity.
                CustomProgressDialog.dismissDialogInActivity(activity);
                RateDialog.dismissDialogInActivity(activity);

                break;
        }
    }
}
