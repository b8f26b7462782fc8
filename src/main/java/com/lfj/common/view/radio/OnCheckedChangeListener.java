/*
 * Receives the group and the id of the button now checked.
 */
package com.lfj.common.view.radio;

public interface OnCheckedChangeListener {
    void onCheckedChanged(RadioButtonGroup group, int checkedId);
}
