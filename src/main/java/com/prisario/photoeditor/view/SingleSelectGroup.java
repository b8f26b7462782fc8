/*
 * Makes selected descendant views act as a single-choice group. After inflation it collects the
 * selectable views according to the childFrom attribute and becomes their click listener. A click
 * marks only the clicked view selected and records its index in the collected list. setSelectIndex
 * applies the same selection from code. setEnabled and setItemSize are forwarded to every
 * collected view.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.ViewUtil;

import app.resources2.StyleAttrIds;

import java.util.ArrayList;
import java.util.List;

import np.NPFog;

public class SingleSelectGroup extends LinearLayout implements View.OnClickListener {

    private static final int CHILD_FROM_TEXT = NPFog.d(66960891);
    private static final int CHILD_FROM_IMAGE = NPFog.d(66960888);
    private static final int CHILD_FROM_ALL = NPFog.d(66960893);
    private OnSingleSelectListener mOnSingleSelectListener;
    /**
     * Index into mChildViews; -1 means nothing is selected.
     */
    private int mSelectIndex = -1;
    // bit flags: 1 image views, 2 text views, 4 all direct children
    private int mChildFrom = 3;
    /**
     * Filled in depth-first layout order; a view's position here is its selection index.
     */
    private final List<View> mChildViews;

    public interface OnSingleSelectListener {
    }

    public SingleSelectGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getResources().obtainAttributes(attrs, StyleAttrIds.SingleSelectGroup);
        // Defaults to 3, image and text views, when the attribute is absent.
        mChildFrom = typedArray.getInt(StyleAttrIds.SingleSelectGroup_childFrom, mChildFrom);
        typedArray.recycle();
        mChildViews = new ArrayList<>();
    }

    private void fillChildViews(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // With bit 4 set, each direct child is taken as is, view groups included, and nothing
            // is searched recursively.
            if ((mChildFrom & 4) != 0) {
                mChildViews.add(child);
            } else if (child instanceof ViewGroup) {
                // Otherwise nested groups are searched, so only leaf text or image views are
                // collected and no ViewGroup is added.
                fillChildViews((ViewGroup) child);
            } else if ((mChildFrom & 2) != 0 && child instanceof TextView) {
                child.setOnClickListener(this);
                mChildViews.add(child);
            } else if ((mChildFrom & 1) != 0 && child instanceof ImageView) {
                child.setOnClickListener(this);
                mChildViews.add(child);
            }
        }
        // Also gives bit-4 children their listener; since this runs at every recursion level,
        // earlier entries get the same listener set again.
        for (View child : mChildViews) {
            child.setOnClickListener(this);
        }
    }

    private int findPosition(View view) {
        for (int i = 0; i < mChildViews.size(); i++) {
            // Identity match; a view not in the list yields -1.
            if (mChildViews.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    @Override
    public void onClick(View v) {
        int index = findPosition(v);
        // Clicking an already selected view changes nothing, so a click never clears the
        // selection.
        if (!v.isSelected()) {
            for (int i = 0; i < mChildViews.size(); i++) {
                ViewUtil.setViewSelected(mChildViews.get(i), index == i);
            }
            mSelectIndex = index;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Cleared first so that refilling never produces duplicate entries.
        mChildViews.clear();
        fillChildViews(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < mChildViews.size(); i++) {
            ViewUtil.setViewEnabled(mChildViews.get(i), enabled);
        }
    }

    public void setItemSize(int margin, int width, int height) {
        for (View view : mChildViews) {
            // Only VerticalItemView entries take a size; other views are skipped.
            if (view instanceof VerticalItemView) {
                ((VerticalItemView) view).setItemSize(margin, width, height);
            }
        }
    }

    public void setOnSingleSelectListener(OnSingleSelectListener listener) {
    }

    public void setSelectIndex(int index) {
        // An out-of-range index such as -1 clears every selection; passing the current index does
        // nothing, even if the views' states were changed elsewhere.
        if (mSelectIndex != index) {
            mSelectIndex = index;
            for (int i = 0; i < mChildViews.size(); i++) {
                ViewUtil.setViewSelected(mChildViews.get(i), index == i);
            }
        }
    }
}
