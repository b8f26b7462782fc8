package com.prisario.photoeditor.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.RoundRectIndicatorView;

/**
 * The page indicator under the pager's name: round dots, the current page a rounded bar.
 */
public class CircleRoundRectIndicatorView extends RoundRectIndicatorView {

    public CircleRoundRectIndicatorView(Context context) {
        super(context);
    }

    public CircleRoundRectIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
