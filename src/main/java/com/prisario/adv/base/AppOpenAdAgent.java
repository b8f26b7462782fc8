/*
 * Wraps one Google Mobile Ads app open ad in the shared BaseAdAgent state machine. loadAd2 starts
 * AppOpenAd.load. The load callback, or bindAd for an ad obtained elsewhere, stores the ad,
 * attaches a revenue listener and reports success through the base listener. tryShow installs a
 * content callback that keeps the full-screen flag in AdConfig in step with the ad, and it turns
 * dismissal or a show failure into a close, which by default releases the agent. The static
 * helpers delay showing until the activity window is visible, keeping the retry runnable in a
 * decor view tag so later calls can cancel it.
 */
package com.prisario.adv.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.prisario.adv.AdManager;
import com.prisario.adv.AdViewIds;
import com.lb.library.ActivityUtil;
import com.lb.library.LogConfig;

import adconfig.AdConfig;
import adrevenue.AdRevenueReporter;

public class AppOpenAdAgent extends BaseAdAgent {
    /**
     * One callback instance serves every load of this agent, and its results go through the base
     * listener rather than straight to AdStateListeners.
     */
    private final AppOpenLoadCallback loadCallback = new AppOpenLoadCallback();
    /**
     * Set by a successful load or by bindAd and nulled by clearAd; tryShow refuses to run while it
     * is null.
     */
    private AppOpenAd appOpenAd;

    protected AppOpenAdAgent(Context context, String adGroup, String admobId) {
        super(context, adGroup, admobId);
    }

    /**
     * True only when the decor view's window visibility is exactly View.VISIBLE; INVISIBLE and
     * GONE both give false.
     */
    public static boolean isWindowVisible(Activity activity) {
        return activity.getWindow().getDecorView().getWindowVisibility() == View.VISIBLE;
    }

    /**
     * Removes the retry runnable stored under AdViewIds.pendingShowTask and clears the tag; it
     * does nothing when no runnable is stored.
     */
    public static void cancelPendingShow(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Object tag = decorView.getTag(AdViewIds.pendingShowTask);
        if (tag != null) {
            decorView.removeCallbacks((Runnable) tag);
            decorView.setTag(AdViewIds.pendingShowTask, null);
        }
    }

    /**
     * Shows the agent's ad once the window is visible, or launches defaultActivityClass when there
     * is no agent. With a null agent it first asks the pool to load an app open ad, and it stops
     * there unless a default activity class is given and the activity is still active.
     */
    public static void showWhenVisible(Activity activity, BaseAdAgent agent, Class<? extends Activity> defaultActivityClass) {
        View decorView = activity.getWindow().getDecorView();
        // An earlier retry stored on this decor view is cancelled before a new attempt is
        // scheduled.
        Object tag = decorView.getTag(AdViewIds.pendingShowTask);
        if (tag != null) {
            decorView.removeCallbacks((Runnable) tag);
            decorView.setTag(AdViewIds.pendingShowTask, null);
        }
        if (agent == null) {
            AdManager.getInstance().getAdPool().loadAd("ADMOB_APP_OPEN");
            if (defaultActivityClass == null || !ActivityUtil.isActive(activity)) {
                return;
            }
        }

        decorView.post(new Runnable() {
            @Override
            public void run() {
                // Drops other queued copies of this runnable so the reschedule below does not
                // stack extra runs.
                decorView.removeCallbacks(this);
                if (isWindowVisible(activity)) {
                    // The tag is cleared before showing so that cancelPendingShow does not look
                    // for a task that has already finished.
                    decorView.setTag(AdViewIds.pendingShowTask, null);
                    if (agent != null) {
                        // showAdInActivity only acts if the agent is in the loaded state.
                        agent.showAdInActivity(activity);
                    } else if (defaultActivityClass != null) {
                        activity.startActivity(new Intent(activity, defaultActivityClass));
                    }
                } else {
                    if (LogConfig.enabled) Log.e("AdvManager", "AppOpenAd open failed because of window not visible, try again 500 ms later.");
                    // Stores itself in the tag so cancelPendingShow can stop it, then tries again
                    // 300 ms later; it keeps retrying until the window is visible or the task is
                    // cancelled.
                    decorView.setTag(AdViewIds.pendingShowTask, this);
                    decorView.postDelayed(this, 300);
                }
            }
        });
    }



    private void setPaidListener(AppOpenAd appOpenAd) {
        appOpenAd.setOnPaidEventListener(new AppOpenPaidEventListener(this, appOpenAd));
    }

    /**
     * Reports the paid value with this agent's ad type (6) and the ad's response info to
     * AdRevenueReporter.
     */
    public static void reportPaidEvent(AppOpenAdAgent agent, AppOpenAd appOpenAd, AdValue adValue) {
        ResponseInfo responseInfo = appOpenAd.getResponseInfo();
        AdRevenueReporter.getInstance().report(agent.getAdType(), adValue, responseInfo);
    }

    @Override
    protected boolean tryShow(Activity activity) {
        // Both an ad and an activity are needed, so showAd(), which passes a null activity, never
        // shows an app open ad.
        if (appOpenAd == null || activity == null) {
            return false;
        }
        AdConfig.setFullScreenAdShowing(true);
        // The callback is set before show so that display, dismissal and failure all reach the
        // base listener.
        appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback());

        AdConfig.setFullScreenAdShowing(true);
        appOpenAd.show(activity);
        return true;
    }

    @Override
    public int getAdType() {
        // Type 6 matches the app open case in BaseAdAgent.create.
        return 6;
    }

    @Override
    protected void loadAd2(String adId) {
        AppOpenAd.load(getContext(), adId, AdConfig.buildAdRequest(), loadCallback);
    }

    @Override
    public void bindAd(Object ad) {
        // Objects of any other type are ignored and the state is left unchanged.
        if (ad instanceof AppOpenAd) {
            appOpenAd = (AppOpenAd) ad;
            setPaidListener(appOpenAd);
            // Goes straight to notifyLoaded without passing through load(), so no load start time
            // is recorded.
            notifyLoaded(true);
        }
    }

    @Override
    protected void clearAd() {
        if (appOpenAd != null) {
            appOpenAd = null;
        }
    }

    private class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

        @Override
        public void onAdLoaded(AppOpenAd ad) {
            // The ad is stored before notifying so that listeners which show it at once find it
            // set.
            appOpenAd = ad;
            setPaidListener(appOpenAd);
            listener.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            listener.onAdFailedToLoad(loadAdError);
        }

    }

    private class AppOpenContentCallback extends FullScreenContentCallback {
        @Override
        public void onAdDismissedFullScreenContent() {
            AdConfig.setFullScreenAdShowing(false);
            // Dismissal becomes a close. This class does not override onAfterClosed, so the base
            // close path releases the agent and clearAd drops the ad.
            listener.onAdClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            if (LogConfig.enabled) Log.e("AdvManager",
                    "AppOpenAd onAdFailedToShowFullScreenContent :" + adError);
            // A show failure is handled like a dismissal: the flag is reset, and the agent is
            // closed and released.
            AdConfig.setFullScreenAdShowing(false);
            listener.onAdClosed();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            AdConfig.setFullScreenAdShowing(true);
            // Moves the agent to the opened state through notifyOpened.
            listener.onAdOpened();
        }

    }

}
