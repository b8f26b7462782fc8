/*
 * Adapts BasePager pages to a ViewPager. instantiateItem attaches the page's view to the container
 * and returns the pager itself as the page key, destroyItem detaches that view again, and
 * isViewFromObject matches a key to its view by identity.
 */
package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * PagerAdapter over BasePager pages: each page's view is attached while the page is instantiated.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract BasePager getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePager pager = getItem(position);
        pager.attachToParent(container);
        return pager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((BasePager) object).detachFromParent();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((BasePager) object).mContentView == view;
    }
}
