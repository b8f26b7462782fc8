package adconfig;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * The activities over which no app-open ad is shown.
 */
public class ActivityFilter {
    private final Set<Class<?>> excluded = new HashSet<>();

    public void addActivity(Class<? extends Activity> activityClass) {
        excluded.add(activityClass);
    }

    public boolean accept(Activity activity) {
        return activity != null && !excluded.contains(activity.getClass());
    }
}
