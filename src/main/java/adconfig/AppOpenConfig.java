package adconfig;

import android.app.Activity;

/**
 * When an app-open ad is shown on the app's return: after the configured time away, over an
 * activity the filter accepts. No loading screen is set, so the ad is never waited for.
 */
public class AppOpenConfig {
    private final ActivityFilter activityFilter = new ActivityFilter();
    private final TimeoutConfig timeoutConfig = new TimeoutConfig();
    private Class<? extends Activity> loadingActivity;

    public ActivityFilter getActivityFilter() {
        return activityFilter;
    }

    public TimeoutConfig getTimeoutConfig() {
        return timeoutConfig;
    }

    public Class<? extends Activity> getLoadingActivity() {
        return loadingActivity;
    }

    public boolean isLoadingEnabled() {
        return loadingActivity != null;
    }

    public boolean shouldShow(long awayMillis) {
        return awayMillis >= timeoutConfig.getTimeout();
    }
}
