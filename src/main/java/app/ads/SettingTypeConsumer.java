/*
 * Holds one numeric type and its enabled flag taken from a settings row. When accept runs, it
 * casts its argument to AdSettingsSink and applies the type switch.
 */
package app.ads;

import com.lb.library.Callbacks.ImagePickCallback;

import advcore.AdSettingsSink;

public final class SettingTypeConsumer implements ImagePickCallback {
    public final int type;
    public final boolean enabled;

    public SettingTypeConsumer(int type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }

    @Override
    public final void accept(Object obj) {
        AdSettingsReader.applyTypeSetting(this.type, this.enabled, (AdSettingsSink) obj);
    }
}
