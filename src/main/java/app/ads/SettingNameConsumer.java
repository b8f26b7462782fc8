/*
 * Holds one name and its enabled flag taken from a settings row. When accept runs, it casts its
 * argument to AdSettingsSink and applies the name switch.
 */
package app.ads;

import com.lb.library.Callbacks.ImagePickCallback;

import advcore.AdSettingsSink;

public final class SettingNameConsumer implements ImagePickCallback {
    public final String name;
    public final boolean enabled;

    public SettingNameConsumer(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public final void accept(Object obj) {
        AdSettingsReader.applyNameSetting(this.name, this.enabled, (AdSettingsSink) obj);
    }
}
