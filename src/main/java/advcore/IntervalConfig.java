/*
 * Holds one page's ad values and exposes them only through getters. Its three stage counts, two
 * intervals and flags default to 0, and the name and banner id default to null, until they are
 * filled in.
 */
package advcore;

/**
 * One page's entry of the remote ad configuration (see app.ads.AdPrefs.applyConfig).
 */
public class IntervalConfig {
    private String name;
    private int mainInterval;
    private int extraInterval;
    private int flags;
    private String bannerId;
    private int enterStageCount;
    private int bannerStageCount;
    private int featureStageCount;

    public String getName() {
        return name;
    }

    public int getMainInterval() {
        return mainInterval;
    }

    public int getExtraInterval() {
        return extraInterval;
    }

    public int getFlags() {
        return flags;
    }

    public String getBannerId() {
        return bannerId;
    }

    public int getEnterStageCount() {
        return enterStageCount;
    }

    public int getBannerStageCount() {
        return bannerStageCount;
    }

    public int getFeatureStageCount() {
        return featureStageCount;
    }
}
