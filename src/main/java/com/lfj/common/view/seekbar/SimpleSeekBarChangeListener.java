package com.lfj.common.view.seekbar;

/** Does nothing on every callback; subclasses override the ones they need. */
public class SimpleSeekBarChangeListener implements OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
