package com.prisario.adv.request;

/**
 * One ad group: its name (such as "ADMOB_BANNER"), its ad unit id and its ad type (1 banner,
 * 2 interstitial, 3 native banner, 4 native, 5 reward, 6 app open, 7 reward interstitial).
 */
public class AdmobIdGroup {
    private final String name;
    private final String id;
    private final int type;

    public AdmobIdGroup(String name, String id, int type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
