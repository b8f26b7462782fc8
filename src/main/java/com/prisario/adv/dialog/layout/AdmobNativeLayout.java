package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The poster frame of a native ad layout.
 */
public class AdmobNativeLayout extends FrameLayout {
    public AdmobNativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
