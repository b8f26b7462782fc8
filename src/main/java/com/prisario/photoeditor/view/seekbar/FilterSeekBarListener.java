package com.prisario.photoeditor.view.seekbar;

import com.lfj.common.view.seekbar.OnSeekBarChangeListener;

/** The seek-bar callbacks under the name the editor's pagers use. */
public interface FilterSeekBarListener extends OnSeekBarChangeListener {
}
