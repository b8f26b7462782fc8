/*
 * A pager page that edits the ID photo editor's adjustment filters through a horizontal filter
 * list, a seek bar, and labels for the selected filter's name and value. The filter list comes
 * from the activity, and both sides use the same filter objects. Picking an item loads that
 * filter's progress into the seek bar. Moving the seek bar writes the progress back into the same
 * filter object and asks the activity to redraw. selectedIndex ties the list highlight, the reset
 * button and the seek bar to one filter.
 */
package com.prisario.photoeditor.editor.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.FilterSeekBarListener;
import com.lfj.common.view.seekbar.SeekBar;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import pririvo.FilterEntity;

import java.util.List;

import adjust.TemperatureFilter;
import adjustfilters.FilterUtils;
import adjust.HueFilter;
import adjustfilters.NamedFilterEntity;

public class EditorAdjustPager extends BasePager implements FilterSeekBarListener {

    private TextView nameText;
    private ImageView resetButton;
    private TextView valueText;
    private FilterSeekBar seekBar;
    private RecyclerView recyclerView;
    private CenterLayoutManager layoutManager;
    private AdjustAdapter adapter;
    /**
     * Untyped list from the activity. Elements are cast to FilterEntity, and to NamedFilterEntity
     * for their label.
     */
    private List filters;
    /**
     * Starts at 0, so the first filter is shown at construction; the list needs at least one
     * element.
     */
    private int selectedIndex;
    private EditorIDPhotoActivity activity;

    public EditorAdjustPager(EditorIDPhotoActivity activity) {
        super(activity);
        this.activity = activity;
        filters=activity.getAdjustFilters();
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutRes.layout_editor_adjust, null);
        nameText=mContentView.findViewById(IdRes.adjust_name);
        recyclerView = mContentView.findViewById(IdRes.adjust_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads the checked position back through this callback, so the highlighted
        // item always follows selectedIndex.
        adapter = new AdjustAdapter(mActivity, new AdjustAdapter.AdjustCallback() {
            @Override
            public int getCheckedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemSelected(int position,FilterEntity filterType) {
                // selectedIndex is updated first, so any progress callback triggered by
                // setProgress below is written into the newly chosen filter rather than the
                // previous one.
                selectedIndex = position;
                int value = FilterUtils.getProgress(filterType);
                boolean oriValues = FilterUtils.isDoubleOri(filterType);
                valueText.setText(FilterUtils.formatProgress(value, oriValues));
                nameText.setText(((NamedFilterEntity)filterType).getName());
                seekBar.setDoubleOri(oriValues);
                seekBar.setProgress(value);
                // Hue and temperature filters get a coloured gradient track with type 1; every
                // other filter uses type 0.
                if (filterType instanceof HueFilter) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (filterType instanceof TemperatureFilter) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
                // The scroll is posted so it runs after the current layout pass, moving the list
                // to the chosen item.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectedIndex);
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setItems(filters);
        resetButton = mContentView.findViewById(IdRes.adjust_reset);
        valueText = mContentView.findViewById(IdRes.adjust_value);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset target is the filter under selectedIndex, read when the button is
                // clicked.
                FilterEntity filterType = (FilterEntity) filters.get(selectedIndex);
                int defaultValue = FilterUtils.getDefaultProgress(filterType);
                int value = seekBar.getProgress();
                // The bar is only moved when the progress differs from the filter's default, so an
                // unchanged value is not set again.
                if (value != defaultValue) {
                    seekBar.setProgress(FilterUtils.getDefaultProgress(filterType));
                }
            }
        });
        seekBar = mContentView.findViewById(IdRes.adjust_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        // The initial labels and seek bar mirror onItemSelected for the filter at selectedIndex,
        // which is still 0 here.
        FilterEntity filterType = (FilterEntity) filters.get(selectedIndex);
        int value = FilterUtils.getProgress(filterType);
        boolean doubleOri = FilterUtils.isDoubleOri(filterType);
        nameText.setText(((NamedFilterEntity)filterType).getName());
        valueText.setText(FilterUtils.formatProgress(value, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(value);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stores the progress in the selected filter, redraws that list item and the value label,
        // then has the activity refresh its rendering. The lock is held on this pager for the
        // whole sequence.
        synchronized (this){
            FilterEntity filterType = (FilterEntity) filters.get(selectedIndex);
            FilterUtils.setProgress(filterType, progress);
            adapter.notifyItemChanged(selectedIndex);
            boolean doubleOri = FilterUtils.isDoubleOri(filterType);
            valueText.setText(FilterUtils.formatProgress(progress, doubleOri));
            activity.refreshFilter();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
