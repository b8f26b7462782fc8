package advconfig;

import java.util.ArrayList;
import java.util.List;

import advcore.IntervalConfig;

/**
 * The remote ad configuration read by app.ads.AdPrefs.applyConfig. A negative gift interval
 * leaves the stored one as it is.
 */
public class AdConfig {
    private final List<IntervalConfig> intervals = new ArrayList<>();
    private int giftDialogIntervalCount = -1;
    private int maxClickCount = 3;

    public List<IntervalConfig> getIntervals() {
        return intervals;
    }

    public int getGiftDialogIntervalCount() {
        return giftDialogIntervalCount;
    }

    public int getMaxClickCount() {
        return maxClickCount;
    }
}
