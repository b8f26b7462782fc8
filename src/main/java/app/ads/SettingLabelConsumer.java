/*
 * Holds one label and its enabled flag taken from a settings row. When accept runs, it casts its
 * argument to AdSettingsSink and applies the label switch to it.
 */
package app.ads;

import com.lb.library.Callbacks.ImagePickCallback;

import advcore.AdSettingsSink;

public final class SettingLabelConsumer implements ImagePickCallback {
    public final String label;
    public final boolean enabled;

    public SettingLabelConsumer(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public final void accept(Object obj) {
        AdSettingsReader.applyLabelSetting(this.label, this.enabled, (AdSettingsSink) obj);
    }
}
