package adrequest;

import android.app.Activity;

/**
 * A request to show a full-screen ad over an activity; the callback runs when the ad is done
 * with, or at once when none is shown.
 */
public abstract class BaseAdRequest {
    private final Activity activity;
    private Runnable callback;

    protected BaseAdRequest(Activity activity) {
        this.activity = activity;
    }

    public BaseAdRequest setCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The placement name that the ad settings may switch off. */
    public String getName() {
        return null;
    }

    public boolean isForced() {
        return false;
    }

    public void runCallback() {
        if (callback != null) {
            callback.run();
        }
    }
}
