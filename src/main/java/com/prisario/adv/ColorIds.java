/*
 * Exposes the indicator selection color resource id as a constant.
 */
package com.prisario.adv;

import com.prisario.photoeditor.R;

public final class ColorIds {
    public static final int indicatorSelect = R.color.indicator_select;
}
