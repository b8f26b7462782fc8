/*
 * Holds the banner gift layout resource id as a constant.
 */
package com.prisario.adv;

import com.prisario.photoeditor.R;

public final class g_2 {
    public static final int v = R.layout.banner_gift_layout;
}
