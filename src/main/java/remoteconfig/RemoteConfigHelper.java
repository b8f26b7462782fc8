/*
 * Lazily sets up Firebase Remote Config behind a process-wide singleton and serves string values
 * once they are usable. The first getStringOrDefault call starts initialize, which sets fetch
 * settings and loads local defaults, then fetches remote values. Two completion listeners call
 * back into the static mark methods to advance the shared volatile status. Until the status
 * reaches 2 or 3, callers receive their own default.
 */
package remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lb.library.LogConfig;

public class RemoteConfigHelper {
    private static volatile RemoteConfigHelper instance;
    private volatile FirebaseRemoteConfig remoteConfig;
    private volatile int status; // 0=NOT_INIT,1=INITING,2=LOCAL_INITED,3=REMOTE_INITED,4=INIT_FAILED

    private RemoteConfigHelper() {
        this.status = 0;
    }
    
    /**
     * Status only moves forward; a failed task leaves it as it is, and a success from 1 or 2 moves
     * it to 3.
     */
    public static void markRemoteDefaultsLoaded(RemoteConfigHelper helper, Task task) {
        if (task.isSuccessful()) {
            if (LogConfig.enabled) {
                Log.i("FirebaseConfigHelper", "\u8fdc\u7a0b\u9ed8\u8ba4\u53c2\u6570\u521d\u59cb\u5316\u5b8c\u6210");
            }
            if (helper.status < 3) {
                helper.status = 3;
            }
        }
    }

    public static void markLocalDefaultsLoaded(RemoteConfigHelper helper, Task task) {
        if (task.isSuccessful()) {
            if (LogConfig.enabled) {
                Log.i("FirebaseConfigHelper", "\u672c\u5730\u9ed8\u8ba4\u53c2\u6570\u521d\u59cb\u5316\u5b8c\u6210");
            }
            // The < 2 check stops local defaults that finish late from lowering status 3 back to
            // 2.
            if (helper.status < 2) {
                helper.status = 2;
            }
        }
    }

    public static RemoteConfigHelper getInstance() {
        // Double-checked locking; the volatile field makes sure other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (RemoteConfigHelper.class) {
                if (instance == null) {
                    instance = new RemoteConfigHelper();
                }
            }
        }
        return instance;
    }

    public String getStringOrDefault(String key, String def) {
        if (isReady()) {
            return remoteConfig.getString(key);
        }
        // Returns the caller's default while not ready; the initialize call does nothing unless
        // status is still 0.
        initialize();
        return def;
    }

    public synchronized void initialize() {
        int status = this.status;
        // Synchronisation plus this check allow one attempt only; after status 4 no later call
        // retries.
        if (status != 0) {
            return;
        }
        this.status = 1;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        } catch (Exception ex) {
            this.status = 4;
            LogConfig.logException("FirebaseConfigHelper", ex);
            return;
        }
        // Minimum fetch interval is one hour when LogConfig.enabled is set, one day otherwise.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(LogConfig.enabled ? 3600 : 86400)
                .build());
        remoteConfig.setDefaultsAsync(RemoteConfigDefaults.defaultsResourceId)
                .addOnCompleteListener(new LocalDefaultsListener(this));

        // Started without waiting for the defaults task, so either listener may finish first.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new FetchCompleteListener(this));
    }

    public boolean isReady() {
        int status = this.status;
        // Status 2 means local defaults are loaded and 3 means the fetch succeeded; values can be
        // read in both.
        if (status != 2 && status != 3) {
            return false;
        }
        return true;
    }
}
