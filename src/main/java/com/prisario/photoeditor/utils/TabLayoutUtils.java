/*
 * Turns off long-press on every tab currently in a TabLayout and, on API 26 and later, clears each
 * tab's tooltip; tabs added after the call keep their defaults.
 */
package com.prisario.photoeditor.utils;

import android.os.Build;

import com.google.android.material.tabs.TabLayout;

public abstract class TabLayoutUtils {
    public static void disableTabLongClick(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.view.setLongClickable(false);
                // View tooltips exist only from API 26 onward.
                if (Build.VERSION.SDK_INT >= 26) {
                    TabTooltipUtils.setTooltip(tab.view, null);
                }
            }
        }
    }

}
