/*
 * Stores mode, type and level through chained setters, and keeps a fixed placement name.
 */
package adrequest;

import android.app.Activity;

/**
 * The interstitial before a feature, under a placement name.
 */
public class FeatureAdRequest extends BaseAdRequest {
    private final String name;
    private int mode;
    private int type;
    private int level;

    public FeatureAdRequest(Activity activity, String name) {
        super(activity);
        this.name = name;
    }

    public FeatureAdRequest setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public FeatureAdRequest setType(int type) {
        this.type = type;
        return this;
    }

    public FeatureAdRequest setLevel(int level) {
        this.level = level;
        return this;
    }

    @Override
    public String getName() {
        // Unlike the base request, which returns null here, this returns the name given at
        // construction, so the ad settings can switch this request off by name.
        return name;
    }
}
