package adrequest;

import android.app.Activity;

/**
 * The main interstitial; a forced one is not rationed by the ad strategy.
 */
public class MainAdRequest extends BaseAdRequest {
    private boolean force;

    public MainAdRequest(Activity activity) {
        super(activity);
    }

    public MainAdRequest setForce(boolean force) {
        this.force = force;
        return this;
    }

    @Override
    public boolean isForced() {
        return force;
    }
}
