/*
 * Shows the rate dialog through the library's RateDialog, using the activity list kept by
 * ApplicationHolder.
 */
package advcore;

import android.app.Activity;

import com.prisario.adv.dialog.RateDialog;
import com.lb.library.ApplicationHolder;

import java.util.List;

/**
 * Shows the app's rate dialog over the top activity.
 */
public final class RateUtils {
    private RateUtils() {
    }

    public static void showRateDialog() {
        List<Activity> activities = ApplicationHolder.getInstance().getActivities();
        // When no activity is alive nothing is shown; otherwise the last activity in the list is
        // used.
        if (!activities.isEmpty()) {
            RateDialog.show(activities.get(activities.size() - 1));
        }
    }
}
