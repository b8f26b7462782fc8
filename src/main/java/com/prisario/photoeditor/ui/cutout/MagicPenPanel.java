/*
 * Builds the magic pen panel of the cutout screen, with two sliders that read and write the size
 * and strength held by cutoutView.magicPen. The constructor inflates the layout, wires both
 * sliders in initView, then copies the pen's current values into them in initData. Each slider
 * listener always refreshes its label, but writes to the pen and redraws the cutout view only when
 * the change comes from the user. Setting progress from code, as initData does, therefore never
 * changes the pen.
 */
package com.prisario.photoeditor.ui.cutout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.activity.CutoutActivity;
import com.prisario.photoeditor.view.cutout.CutoutView;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.FilterSeekBarListener;
import com.lfj.common.view.seekbar.SeekBar;

import resources.R;

public class MagicPenPanel extends CutoutPanel {
    private final View rootView;
    private final CutoutActivity activity;
    private final CutoutView cutoutView;
    private CustomSeekBar sizeSeekBar;
    private TextView sizeText;
    private CustomSeekBar strengthSeekBar;
    private TextView strengthText;

    public MagicPenPanel(CutoutActivity activity, CutoutView cutoutView) {
        this.activity = activity;
        this.cutoutView = cutoutView;
        // Inflated with no parent; the host attaches this view after getting it from getRootView.
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.panel_magic_pen, null);
        // initView must run before initData, because initData uses the sliders that initView looks
        // up and would hit null fields if the order were swapped.
        this.initView();
        this.initData();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void initData() {
        // Both sliders take the pen's stored values here.
        sizeSeekBar.setProgress(cutoutView.magicPen.getSize());
        strengthSeekBar.setProgress(cutoutView.magicPen.getStrength());
    }

    public void initView() {
        sizeSeekBar = rootView.findViewById(R.id.cutout_magic_pen_size_seek_bar);
        sizeText = rootView.findViewById(R.id.cutout_magic_pen_size_text);
        sizeSeekBar.setOnSeekBarChangeListener(new FilterSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the slider value plus 30, while the pen receives the raw
                // progress; for example progress 20 shows "50" and calls setSize(20).
                sizeText.setText(String.valueOf(progress + 30));
                // This check stops changes made from code from writing back into the pen.
                if (fromUser) {
                    cutoutView.magicPen.setSize(progress);
                    // Redraw so the cutout view reflects the new pen size at once.
                    cutoutView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        strengthSeekBar = rootView.findViewById(R.id.cutout_magic_pen_strength_seek_bar);
        strengthText = rootView.findViewById(R.id.cutout_magic_pen_strength_text);
        strengthSeekBar.setOnSeekBarChangeListener(new FilterSeekBarListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The strength label shows the raw progress, with no offset, unlike the size
                // label.
                strengthText.setText(String.valueOf(progress));
                if (fromUser) {
                    cutoutView.magicPen.setStrength(progress);
                    cutoutView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }
}
