/*
 * Exposes the dark and light ad dialog style ids as constants.
 */
package com.prisario.adv;

import com.prisario.photoeditor.R;

public final class AdThemeIds {
    public static final int THEME_DARK = R.style.AdDialogDark;
    public static final int THEME_LIGHT = R.style.AdDialogLight;
}
