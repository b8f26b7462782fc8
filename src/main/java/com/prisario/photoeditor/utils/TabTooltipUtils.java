/*
 * Sets a tab view's tooltip text, where null removes it as TabLayoutUtils does.
 */
package com.prisario.photoeditor.utils;

import com.google.android.material.tabs.TabLayout;

public abstract class TabTooltipUtils {
    public static void setTooltip(TabLayout.TabView tabView, CharSequence tooltipText) {
        tabView.setTooltipText(tooltipText);
    }
}
