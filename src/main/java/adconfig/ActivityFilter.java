package adconfig;

import android.app.Activity;

import com.prisario.photoeditor.base.BaseActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * The activities over which no app-open ad is shown: those added here, and screens that refuse it
 * (allowAppOpenAdShown).
 */
public class ActivityFilter {
    private final Set<Class<?>> excluded = new HashSet<>();

    public void addActivity(Class<? extends Activity> activityClass) {
        excluded.add(activityClass);
    }

    public boolean accept(Activity activity) {
        return activity != null && !excluded.contains(activity.getClass())
                && (!(activity instanceof BaseActivity) || ((BaseActivity) activity).allowAppOpenAdShown());
    }
}
