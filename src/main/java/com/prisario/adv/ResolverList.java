package com.prisario.adv;

import com.lb.library.Callbacks;

import advcore.AdSettingsSink;

/**
 * Takes the ad-setting actions that app.ads.AdSettingsReader reads and applies each to the ad
 * settings.
 */
public class ResolverList {
    public void addAction(Callbacks.ImagePickCallback action) {
        action.accept(AdSettingsSink.getInstance());
    }
}
