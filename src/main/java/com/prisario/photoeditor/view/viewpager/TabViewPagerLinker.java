package com.prisario.photoeditor.view.viewpager;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Links a TabLayout to a ViewPager2; each tab is set up by the given strategy. Material's
 * TabLayoutMediator does the work.
 */
public class TabViewPagerLinker {
    private final TabLayoutMediator mediator;

    public TabViewPagerLinker(TabLayout tabLayout, ViewPager2 viewPager,
                              TabLayoutMediator.TabConfigurationStrategy strategy) {
        mediator = new TabLayoutMediator(tabLayout, viewPager, strategy);
    }

    public void attach() {
        mediator.attach();
    }
}
