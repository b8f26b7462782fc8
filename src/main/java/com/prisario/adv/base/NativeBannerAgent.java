package com.prisario.adv.base;

import android.content.Context;

/**
 * A native ad shown in a banner slot (id-group type 3): a NativeAgent of that type.
 */
public class NativeBannerAgent extends NativeAgent {
    protected NativeBannerAgent(Context context, String group, String adId) {
        super(context, group, 3, adId);
    }
}
