/*
 * Holds the gift details, icon, action and title view ids as constants.
 */
package com.prisario.adv;

import com.prisario.photoeditor.R;

public final class f_2 {
    public static final int k = R.id.gift_details;
    public static final int l = R.id.gift_icon;
    public static final int m = R.id.gift_action;
    public static final int n = R.id.gift_title;
}
