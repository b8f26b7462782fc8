/*
 * Reads and writes ad and rating settings in one PreferenceHelper store named
 * preference_advertisement, which is created lazily on first use. applyConfig writes per-page
 * entries from an AdConfig: intervals, interstitial flags, banner lists and stage counts, each
 * keyed by the page name. The getters rebuild the same key strings from an enter type to read
 * those entries back. The rate switch, its count, the app open count and the app rate are plain
 * get/set pairs. The max click count is cached in a static field, and applyConfig clears it after
 * each write, so a new config takes effect on the next read.
 */
package app.ads;

import com.lb.library.FlagUtils;
import com.lb.library.OpenPrintTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import advcore.IntervalConfig;
import advconfig.AdConfig;
import preference.PreferenceHelper;

public abstract class AdPrefs {
    private static PreferenceHelper prefs;
    /**
     * -1 marks the cached max click count as not loaded. getMaxClickCount rereads the store while
     * the field holds -1, which also happens on every call if the stored value is itself -1.
     */
    private static int lastMaxClickCount = -1;

    public static boolean isAdvRateEnabled() {
        return getPreferences().getBoolean("preference_key_adv_rate", true);
    }

    public static int getCountWithFallback(String page, String enterType, int compatCount) {
        // The key is page + "_count_" + enterType. A missing key or any negative stored value
        // yields compatCount, so a stored -2 returns compatCount.
        int count = getPreferences().getInt(page + "_count_" + enterType, compatCount);
        return count >= 0 ? count : compatCount;
    }

    public static int getAppOpenCount() {
        return getPreferences().getInt("app_open_count", 0);
    }

    public static int getAppCountRate() {
        return getPreferences().getInt("app_count_rate", -1);
    }

    public static boolean isBannerAllowed(String enterType, int count, boolean defValue) {
        String key = "banner_" + enterType;
        PreferenceHelper preferenceHelper = AdPrefs.getPreferences();
        // An absent key returns the caller's default. A present key whose string reads back as
        // null falls through to false.
        if (!preferenceHelper.contains(key)) {
            return defValue;
        }
        String s = preferenceHelper.getString(key, null);
        if (s != null) {
            // Splits on runs of non-digits, so any separator works. For "1, 3;5", count 3 matches
            // the second token and returns true, while count 4 matches nothing and returns false.
            for (String s1 : s.split("\\D+")) {
                if (count == OpenPrintTask.parseIntOrDefault(s1, -1)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getGiftDialogIntervalCount() {
        return getPreferences().getInt("gift_dialog_interval_count", 0);
    }

    public static int getIntervalValue(String enterType, String suffix, int defValue) {
        return getPreferences().getInt("interval_" + enterType + suffix, defValue);
    }

    public static int getInterstitialState(String enterType) {
        int flag = getPreferences().getInt("interstitial_" + enterType + "flags", -1);
        // A missing key (default -1) or a non-positive stored value returns -1. Positive flags
        // return 1 when FlagUtils.hasFlag reports flag 1, and 0 otherwise.
        if (flag <= 0) {
            return -1;
        }
        return FlagUtils.hasFlag(flag, 1) ? 1 : 0;
    }

    public static int getMaxClickCount() {
        // Only the first read after startup or after applyConfig touches the store. When nothing
        // is stored, the cached value is 3.
        if (lastMaxClickCount == -1) {
            lastMaxClickCount = AdPrefs.getPreferences().getInt("max_click_count", 3);
        }
        return lastMaxClickCount;
    }

    public static int getAdvRateCount() {
        return getPreferences().getInt("preference_key_adv_rate_count", 0);
    }

    private static PreferenceHelper getPreferences() {
        // Uses a second null check under the class lock so that concurrent first calls build a
        // single helper. The obsolete keys are registered only at that creation.
        if (prefs == null) {
            synchronized (AdPrefs.class) {
                if (prefs == null) {
                    prefs = new PreferenceHelper("preference_advertisement");
                    prefs.setObsoleteKeys("preference_key_adv_rate_again", "preference_key_rate_dialog_count", "rate_reset_count");
                }
            }
        }
        return prefs;
    }

    public static void setAppOpenCount(int count) {
        getPreferences().putInt("app_open_count", count);
    }

    public static void setAppCountRate(int rate) {
        getPreferences().putInt("app_count_rate", rate);
    }

    public static void setAdvRateEnabled(boolean enabled) {
        getPreferences().putBoolean("preference_key_adv_rate", enabled);
    }

    public static void applyConfig(AdConfig adConfig) {
        List<IntervalConfig> intervals = adConfig.getIntervals();
        Map<String, Object> map = new HashMap<>();
        // Each interval adds seven entries keyed by its name. The main/extra, flags and banner
        // entries are the ones read by getIntervalValue (suffix "main" or "extra"),
        // getInterstitialState and isBannerAllowed. A repeated name overwrites the earlier entries
        // in the map.
        for (IntervalConfig pageConfig : intervals) {
            map.put("interval_" + pageConfig.getName() + "main", pageConfig.getMainInterval());
            map.put("interval_" + pageConfig.getName() + "extra", pageConfig.getExtraInterval());
            map.put("interstitial_" + pageConfig.getName() + "flags", pageConfig.getFlags());
            map.put("banner_" + pageConfig.getName(), pageConfig.getBannerId());
            map.put("enter_stage_count_" + pageConfig.getName(), pageConfig.getEnterStageCount());
            map.put("banner_stage_count_" + pageConfig.getName(), pageConfig.getBannerStageCount());
            map.put("feature_stage_count_" + pageConfig.getName(), pageConfig.getFeatureStageCount());
        }
        // A negative gift interval is not written, so the previously stored value stays in effect.
        if (adConfig.getGiftDialogIntervalCount() >= 0) {
            map.put("gift_dialog_interval_count", adConfig.getGiftDialogIntervalCount());
        }
        map.put("max_click_count", adConfig.getMaxClickCount());
        // Writes every collected entry in a single putAll call instead of one put per key.
        getPreferences().putAll(map);
        // Clears the cache so the next getMaxClickCount reads the value just written.
        lastMaxClickCount = -1;
    }

    public static void setAdvRateCount(int i) {
        getPreferences().putInt("preference_key_adv_rate_count", i);
    }

    public static boolean shouldSaveAppOpenCount() {
        return getPreferences().getBoolean("save_app_open_count", false);
    }
}
