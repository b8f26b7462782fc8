/*
 * Holds the gift action color resource id as a constant.
 */
package com.prisario.adv;

import com.prisario.photoeditor.R;

public final class d_2 {
    public static final int c = R.color.gift_action;
}
