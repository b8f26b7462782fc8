package com.prisario.adv.request;

import com.prisario.adv.AdController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import advcore.AdSettingsSink;

/**
 * The registered ad groups, by name. The group's type follows its name; its ad unit id is the
 * name under the app's id prefix.
 */
public final class RequestBuilder {
    private static final Map<String, AdmobIdGroup> GROUPS = new LinkedHashMap<>();

    private RequestBuilder() {
    }

    public static void register(String name) {
        int type = name.contains("APP_OPEN") ? 6 : name.contains("REWARD_INTERSTITIAL") ? 7
                : name.contains("INTERSTITIAL") ? 2 : name.contains("REWARD") ? 5
                : name.contains("NATIVE_BANNER") ? 3 : name.contains("NATIVE") ? 4 : 1;
        GROUPS.put(name, new AdmobIdGroup(name, "ads/" + name, type));
    }

    public static AdmobIdGroup findIdGroup(String name) {
        return GROUPS.get(name);
    }

    public static Set<String> getGroupNames() {
        return GROUPS.keySet();
    }

    /**
     * Whether ads of this type and placement name may be requested: ads are on and the ad
     * settings switch off neither.
     */
    public static boolean c(int adType, String name) {
        return AdController.getInstance().isEnabled() && AdSettingsSink.getInstance().isEnabled(adType, name);
    }
}
