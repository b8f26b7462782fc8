package com.prisario.photoeditor.view.seekbar;

import com.lfj.common.view.seekbar.OnSeekBarChangeListener;

/**
 * The editors' seek-bar callbacks: the same three callbacks as the seek bars' own listener, so
 * one object serves CustomSeekBar and FilterSeekBar.
 */
public interface FilterSeekBarListener extends OnSeekBarChangeListener {
}
