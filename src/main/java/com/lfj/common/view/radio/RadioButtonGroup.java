package com.lfj.common.view.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** A group of radio buttons of which one at a time is checked. */
public class RadioButtonGroup extends RadioGroup {

    public RadioButtonGroup(Context context) {
        super(context);
    }

    public RadioButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
