package com.prisario.photoeditor.view.navigation;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ID-photo editor's tab bar (adjust, beauty, clothes, background, frame).
 */
public class NavigationAdjustLayout extends NavigationLayout {

    public NavigationAdjustLayout(Context context) {
        super(context);
    }

    public NavigationAdjustLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
