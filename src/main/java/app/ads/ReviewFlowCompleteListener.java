/*
 * Keeps the launch time, rate flag and activity captured when the review flow starts. When the
 * flow completes, it hands them with the task to GoogleRateHelper.onReviewFlowFinished, which
 * times the flow against that launch.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ReviewFlowCompleteListener implements OnCompleteListener {
    public final long startTime;
    public final boolean shouldRate;
    public final Activity activity;

    public ReviewFlowCompleteListener(long startTime, boolean shouldRate, Activity activity) {
        this.startTime = startTime;
        this.shouldRate = shouldRate;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        GoogleRateHelper.onReviewFlowFinished(this.startTime, this.shouldRate, this.activity, task);
    }
}
