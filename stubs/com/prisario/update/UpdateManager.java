// Stand-in for the maker's update library: no update server here, so every check finds no newer
// version; the auto-update switch is a stored setting.
package com.prisario.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.prisario.photoeditor.R;

public final class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();
    private SharedPreferences preferences;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, Bundle savedInstanceState) {
        preferences = activity.getApplicationContext().getSharedPreferences("update", Context.MODE_PRIVATE);
    }

    public boolean isAutoUpdateEnabled() {
        return preferences.getBoolean("auto_update", true);
    }

    public void setAutoUpdateEnabled(boolean enabled) {
        preferences.edit().putBoolean("auto_update", enabled).apply();
    }

    /** Checks at start when auto update is on. */
    public void autoCheckUpdate(Activity activity, UpdateListener listener) {
        if (isAutoUpdateEnabled()) {
            queryNewVersion(activity, listener);
        }
    }

    public void queryNewVersion(Activity activity, UpdateListener listener) {
        listener.onUpdateResult(new UpdateInfo());
    }

    /** The user's own check: says the app is up to date. */
    public void checkUpdate(Activity activity) {
        Toast.makeText(activity, R.string.adv_update_latest, Toast.LENGTH_SHORT).show();
    }
}
