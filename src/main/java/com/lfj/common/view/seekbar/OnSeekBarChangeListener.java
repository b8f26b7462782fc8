/*
 * Callbacks a SeekBar makes on each progress set and when a touch starts and ends.
 */
package com.lfj.common.view.seekbar;

public interface OnSeekBarChangeListener {
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}
