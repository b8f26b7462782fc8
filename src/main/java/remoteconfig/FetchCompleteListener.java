/*
 * Completion callback for the fetch-and-activate task: it passes the task to
 * RemoteConfigHelper.markRemoteDefaultsLoaded, which raises the helper's status to 3 on success.
 */
package remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FetchCompleteListener implements OnCompleteListener {
    @Override
    public final void onComplete(Task task) {
        RemoteConfigHelper.markRemoteDefaultsLoaded(this.helper, task);
    }

    public FetchCompleteListener(RemoteConfigHelper helper) {
        this.helper = helper;
    }

    public final RemoteConfigHelper helper;
}
