/*
 * A single shared set of switched-off keys. setType, setName and setLabel each add or remove a
 * prefixed key, and the two checks look those keys up; anything never switched off counts as
 * enabled.
 */
package advcore;

import java.util.HashSet;
import java.util.Set;

/**
 * The ad switches read by app.ads.AdSettingsReader: ads of a type, a placement name or a label
 * can be turned off.
 */
public final class AdSettingsSink {
    private static final AdSettingsSink INSTANCE = new AdSettingsSink();
    /**
     * Only switched-off keys are held, with the prefixes "type:", "name:" and "label:", so a type,
     * a name and a label with the same text never clash.
     */
    private final Set<String> disabled = new HashSet<>();

    public static AdSettingsSink getInstance() {
        return INSTANCE;
    }

    public void setType(int type, boolean enabled) {
        set("type:" + type, enabled);
    }

    public void setName(String name, boolean enabled) {
        set("name:" + name, enabled);
    }

    public void setLabel(String label, boolean enabled) {
        set("label:" + label, enabled);
    }

    private void set(String key, boolean enabled) {
        // Turning a key on removes it and turning it off adds it, so repeated calls either way
        // have no further effect.
        if (enabled) {
            disabled.remove(key);
        } else {
            disabled.add(key);
        }
    }

    public boolean isEnabled(int type, String name) {
        // Both the type and the name must be on. A null name is looked up as the key "name:null".
        return !disabled.contains("type:" + type) && !disabled.contains("name:" + name);
    }

    public boolean isLabelEnabled(String label) {
        return !disabled.contains("label:" + label);
    }
}
