package com.prisario.photoeditor.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom tab bar of the editors: each child is one item, its index is its position. A tap only
 * reports the index; the listener decides whether to select it.
 */
public class NavigationLayout extends LinearLayout {
    private int selectedIndex = -1;

    public NavigationLayout(Context context) {
        super(context);
    }

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNavigationClickListener(final NavigationClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(listener == null ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNavigationClick(index);
                }
            });
        }
    }

    public void selectItem(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void reset() {
        selectItem(-1);
    }
}
