/*
 * Clothes tab of the ID-photo editor: a tab strip above a non-swipeable pager with men's, women's
 * and kids' clothes pages. initView runs from the constructor, builds the three pages and their
 * titles in matching order, connects them through TabPagerAdapter and links the tabs to the pager.
 * Selecting a page refreshes only that page, while refreshData refreshes all of them.
 */
package com.prisario.photoeditor.editor.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtil;

import idphoto.editor.passport.photo.maker.R;

import java.util.ArrayList;
import java.util.List;

public class EditorClothesPager extends BasePager implements View.OnClickListener {

	private EditorIDPhotoActivity activity;

	private TabLayout tabLayout;
	private NoScrollViewPager viewPager;
	private List<BasePager> pagerItems;
	private List<String> titles;

	public EditorClothesPager(EditorIDPhotoActivity activity) {
		super(activity);
		this.activity = activity;
		// Called here so pagerItems is filled before refreshData or any page change can use it.
		initView();
	}

	private void initView() {
		mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_idphoto_editor_clothes, null);
		tabLayout = mContentView.findViewById(R.id.tabLayout);
		viewPager = mContentView.findViewById(R.id.viewPager); // 服装

		ManClothesPager menPager = new ManClothesPager(activity);
		WomanClothesPager womenPager = new WomanClothesPager(activity);
		KidClothesPager kidsPager = new KidClothesPager(activity);
		// pagerItems and titles are matched by index; a new page needs its title added at the same
		// position.
		pagerItems = new ArrayList<>();
		pagerItems.add(menPager);
		pagerItems.add(womenPager);
		pagerItems.add(kidsPager);
		titles = new ArrayList<>();
		titles.add(mActivity.getString(R.string.p_men));
		titles.add(mActivity.getString(R.string.p_women));
		titles.add(mActivity.getString(R.string.p_kids));

		TabPagerAdapter pagerAdapter = new TabPagerAdapter(mActivity,
				pagerItems, titles);
		viewPager.setAdapter(pagerAdapter);
		// With swiping off, page changes come only from tab taps.
		viewPager.setScrollable(false);
		viewPager.setAnimation(false);
		// Builds the tabs from the adapter's page titles, so it must come after setAdapter.
		tabLayout.setupWithViewPager(viewPager);

		// Swaps in a custom indicator drawable, built with sizes of 60dp and 2dp.
		tabLayout.setSelectedTabIndicator(
				new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60), DensityUtil.dp2px(mActivity, 2)));
		TabLayoutUtils.disableTabLongClick(tabLayout);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The position indexes pagerItems directly, which holds because the adapter was
				// given this same list.
				pagerItems.get(position).refreshData();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void refreshData() {
		for (BasePager pager : pagerItems) pager.refreshData();
	}
}
