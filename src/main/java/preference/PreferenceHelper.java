/*
 * Wraps a PreferenceStore, which opens the SharedPreferences file on demand, with typed getters
 * and setters. Every read and write calls store.get() again rather than keeping the file.
 */
package preference;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * Reads and writes values of one SharedPreferences file.
 */
public class PreferenceHelper {
    private final PreferenceStore store;

    public PreferenceHelper(PreferenceStore store) {
        this.store = store;
    }

    public PreferenceHelper(String fileName) {
        this(new PreferenceStore(fileName));
    }

    /** Removes keys that older versions stored and that are no longer read. */
    public void setObsoleteKeys(String... keys) {
        // A single editor covers all the keys, so the removals are applied together.
        SharedPreferences.Editor editor = store.get().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public boolean contains(String key) {
        return store.get().contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return store.get().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return store.get().getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return store.get().getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // Each single put opens its own editor; apply updates memory at once and writes to disk in
        // the background.
        store.get().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        store.get().edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        store.get().edit().putString(key, value).apply();
    }

    /** Writes Boolean and Integer values as such, and other values as text, in one edit. */
    public void putAll(Map<String, Object> values) {
        SharedPreferences.Editor editor = store.get().edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else {
                // Any other type, null included, becomes text through String.valueOf. A Long 5 is
                // therefore stored as "5" and must be read with getString, and a null value is
                // stored as "null".
                editor.putString(entry.getKey(), String.valueOf(value));
            }
        }
        editor.apply();
    }
}
