/*
 * Builds a three-tab clothes picker from a tab strip and a pager that cannot be swiped. It creates
 * the man, woman and kid clothes pagers in that order, with title strings in the same order, and
 * hands both lists to a TabPagerAdapter. Selecting a page calls refreshData on that page alone.
 * Calling refreshData on this pager refreshes all three. Because the pagers and titles lists are
 * paired by index, position n in one must describe the same page as position n in the other.
 */
package com.prisario.photoeditor.editor.pager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;
import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 衣服标签页
 */
public class ClothesTabPager extends BasePager {
    private EditorIDPhotoActivity activity;
    /**
     * Raw list of the child pagers, in adapter page order. onPageSelected uses the page position
     * directly as an index into it and casts the element to BasePager.
     */
    private List pagers;
    private List titles;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    public ClothesTabPager(EditorIDPhotoActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutRes.view_edit_clothes_tab, null);
        tabLayout = mContentView.findViewById((IdRes.tab_layout));
        viewPager = mContentView.findViewById(IdRes.viewPager);

        ManClothesPager manClothesPager = new ManClothesPager(activity);
        WomanClothesPager womanClothesPager = new WomanClothesPager(activity);
        KidClothesPager kidClothesPager = new KidClothesPager(activity);
        pagers = new ArrayList();
        pagers.add(manClothesPager);
        pagers.add(womanClothesPager);
        pagers.add(kidClothesPager);

        titles = new ArrayList();
        titles.add(mActivity.getString(ResourceIds.clothes_man));
        titles.add(mActivity.getString(ResourceIds.clothes_woman));
        titles.add(mActivity.getString(ResourceIds.clothes_kid));

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(mActivity, pagers, titles);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is disabled, so pages change only when a tab is tapped.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        // This must come after setAdapter, because TabLayout builds its tabs from the adapter
        // already attached to the pager.
        tabLayout.setupWithViewPager(viewPager);
        // The indicator drawable receives pixel sizes converted from 60dp and 2dp for the current
        // screen density.
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60f), DensityUtil.dp2px(mActivity, 2f)));
        TabLayoutUtils.disableTabLongClick(tabLayout);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the newly shown pager is refreshed, so its list can reflect a clothes
                // choice made on another tab.
                BasePager pager = (BasePager) pagers.get(position);
                pager.refreshData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void refreshData() {
        // The unchecked cast holds because initView adds only BasePager subclasses to this list.
        for (BasePager pager : ((List<BasePager>) pagers)) {
            pager.refreshData();
        }
    }
}
