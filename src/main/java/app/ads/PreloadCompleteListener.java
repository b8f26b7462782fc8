/*
 * Forwards the completion of the review-info request, together with the helper it was built for,
 * to GoogleRateHelper.onReviewInfoLoaded, which stores the result on that helper.
 */
package app.ads;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class PreloadCompleteListener implements OnCompleteListener {
    public final GoogleRateHelper owner;

    public PreloadCompleteListener(GoogleRateHelper googleRateHelper) {
        this.owner = googleRateHelper;
    }

    @Override
    public final void onComplete(Task task) {
        GoogleRateHelper.onReviewInfoLoaded(this.owner, task);
    }
}
