package preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lb.library.ApplicationHolder;

/**
 * A SharedPreferences file of the app, opened on first use: the default file, or the named one.
 */
public class PreferenceStore {
    private final String name;
    private SharedPreferences preferences;
    private Context context;

    public PreferenceStore() {
        this(null);
    }

    public PreferenceStore(String name) {
        this.name = name;
    }

    public synchronized SharedPreferences get() {
        // Opened again for a new Application (each test host's).
        if (preferences == null || context != ApplicationHolder.getInstance().getContext()) {
            context = ApplicationHolder.getInstance().getContext();
            preferences = name == null ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return preferences;
    }
}
