/*
 * Completion callback for the setDefaultsAsync task: it passes the task to
 * RemoteConfigHelper.markLocalDefaultsLoaded, which raises the helper's status to 2 on success.
 */
package remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LocalDefaultsListener implements OnCompleteListener {
    @Override
    public final void onComplete(Task task) {
        RemoteConfigHelper.markLocalDefaultsLoaded(this.helper, task);
    }

    public LocalDefaultsListener(RemoteConfigHelper helper) {
        this.helper = helper;
    }

    public final RemoteConfigHelper helper;
}
