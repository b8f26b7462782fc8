/*
 * Shows the Play in-app review flow when a ReviewInfo has been preloaded, and otherwise falls back
 * to RateUtils' own rate dialog, gated by the rate switch in AdPrefs. preloadReviewInfo must
 * complete before launchReview for the review flow to be used; its result arrives through
 * PreloadCompleteListener. A launched flow reports back through ReviewFlowCompleteListener. Both
 * the fallback path and the completed-flow path end with ActivityHelper.onReviewDone.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lb.library.ActivityHelper;
import com.lb.library.LogConfig;

import advcore.RateUtils;

public class GoogleRateHelper {
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    public static void onReviewFlowFinished(long startTime, boolean shouldRate, Activity activity, Task task) {
        if (LogConfig.enabled) {
            Log.e("GoogleRateHelper", "preloadReviewInfo launchReviewFlow succeed:" + task.isSuccessful());
        }
        // A flow that completes less than 1500 ms after launch gets the fallback dialog logic. For
        // example, launching at 10000 ms and completing at 10800 ms gives 800 ms. Because
        // launchReview cleared the switch before launching, the second branch fires only if the
        // switch was set again in the meantime.
        if (SystemClock.elapsedRealtime() - startTime < 1500L) {
            if (shouldRate) {
                AdPrefs.setAdvRateEnabled(true);
                RateUtils.showRateDialog();
            } else if (AdPrefs.isAdvRateEnabled()) {
                RateUtils.showRateDialog();
            }
        }
        ActivityHelper.onReviewDone(activity);
    }

    public static void onReviewInfoLoaded(GoogleRateHelper googleRateHelper, Task task) {
        if (LogConfig.enabled) {
            Log.e("GoogleRateHelper", "preloadReviewInfo onComplete succeed:" + task.isSuccessful());
        }
        if (task.isSuccessful()) {
            // A failed request leaves reviewInfo null, so launchReview takes the fallback path.
            googleRateHelper.reviewInfo = (ReviewInfo) task.getResult();
        }
    }

    public void launchReview(Activity activity, boolean needRate) {
        if (reviewManager == null || reviewInfo == null) {
            if (needRate) {
                AdPrefs.setAdvRateEnabled(true);
                RateUtils.showRateDialog();
            } else if (AdPrefs.isAdvRateEnabled()) {
                RateUtils.showRateDialog();
            }
            ActivityHelper.onReviewDone(activity);
            return;
        }
        // The switch is turned off before launching; only the quick-completion path with
        // shouldRate set turns it back on.
        AdPrefs.setAdvRateEnabled(false);
        long startTime = SystemClock.elapsedRealtime();
        Task task = reviewManager.launchReviewFlow(activity, reviewInfo);
        if (LogConfig.enabled) {
            Log.e("GoogleRateHelper", "preloadReviewInfo launchReviewFlow:");
        }
        task.addOnCompleteListener(new ReviewFlowCompleteListener(startTime, needRate, activity));
        // Cleared so each ReviewInfo is used once. preloadReviewInfo requests a new one only while
        // reviewManager is null, so later launches take the fallback path.
        reviewInfo = null;
    }

    public void preloadReviewInfo(Context context) {
        if (reviewManager == null) {
            reviewInfo = null;
            reviewManager = ReviewManagerFactory.create(context);
            reviewManager.requestReviewFlow().addOnCompleteListener(new PreloadCompleteListener(this));
        }
    }
}
