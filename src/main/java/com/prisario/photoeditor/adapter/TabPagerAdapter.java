package com.prisario.photoeditor.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.base.BasePagerAdapter;

import java.util.List;

/**
 * Items must be BasePager instances and titles CharSequence, or the casts below throw.
 */
public class TabPagerAdapter extends BasePagerAdapter {
    private List items;
    private List titles;
    private AppCompatActivity activity;

    /**
     * TabPagerAdapter constructor
     *
     * @param activity host activity
     * @param items    list of items
     */
    public TabPagerAdapter(AppCompatActivity activity, List items) {
        this(activity, items, null);
    }

    /**
     * TabPagerAdapter constructor
     *
     * @param activity host activity
     * @param items    list of items
     * @param titles   list of tab titles
     */
    public TabPagerAdapter(AppCompatActivity activity, List items, List titles) {
        this.activity = activity;
        this.items = items;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every page title is null. When titles are given, the list needs at least
        // as many entries as items.
        return titles == null ? null : (CharSequence) titles.get(position);
    }

    @Override
    public BasePager getItem(int position) {
        return (BasePager) items.get(position);
    }
}
