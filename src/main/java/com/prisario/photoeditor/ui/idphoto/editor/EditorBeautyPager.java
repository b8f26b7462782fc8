/*
 * Builds one page of the ID photo editor that drives a beauty adjustment from a single slider. The
 * constructor takes entry 9 of the activity's adjust filter list as the filter to control. Every
 * progress change updates the value label, sets that filter's value and asks the activity to
 * re-render through refreshFilter. The reset button moves the slider back to 0.
 */
package com.prisario.photoeditor.ui.idphoto.editor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.base.BasePager;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.FilterSeekBarListener;
import com.lfj.common.view.seekbar.SeekBar;

import resources.R;

public class EditorBeautyPager extends BasePager implements FilterSeekBarListener {
    private filter.EditListener beautyFilter;

    private EditorIDPhotoActivity activity;
    private ImageView resetButton;
    private TextView valueText;
    private CustomSeekBar seekBar;

    public EditorBeautyPager(EditorIDPhotoActivity activity) {
        super(activity);
        this.activity = activity;
        // The filter list must hold at least ten entries, and entry 9 must be an EditListener, or
        // construction throws.
        beautyFilter = (filter.EditListener) activity.getAdjustFilters().get(9);
        initView();
    }

    private void initView() {
        // mContentView and mActivity come from BasePager; the pager exposes its view through
        // mContentView.
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.pager_idphoto_editor_beauty, null);
        resetButton = (ImageView) mContentView.findViewById(R.id.idphoto_beauty_reset_button);
        valueText = (TextView) mContentView.findViewById(R.id.idphoto_beauty_value_text);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset only moves the slider to 0; the label and filter follow from the slider's
                // change callback.
                seekBar.setProgress(0);
            }
        });

        seekBar = (CustomSeekBar) mContentView.findViewById(R.id.photo_editor_eraser_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        // The label starts at 0 before any slider callback has run.
        valueText.setText(String.valueOf(0));
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        valueText.setText(String.valueOf(progress));
        // There is no fromUser check, so changes made from code, such as reset, also push the
        // value to the filter and re-render.
        beautyFilter.setValue(progress);
        activity.refreshFilter();

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
