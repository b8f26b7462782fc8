/*
 * Edits the cut-out mask of the current photo with six tools, keeping one active action that
 * CutoutView draws with. bindView ends at once when there is no original bitmap. Otherwise it
 * clears the undo cache, listens to it, loads the original and any saved cut-out, and starts on
 * tool 1. selectTool closes the old tool, marks the new button and shows that tool's panel. Undo,
 * redo and done commit smooth first, so the history and the result include it.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.ui.cutout.MagicPenPanel;
import com.prisario.photoeditor.view.cutout.CutoutCacheManager;
import com.prisario.photoeditor.view.cutout.CutoutView;

/**
 * Refines the cut-out of the photo in AppDirectoryManager with the pens: eraser, restore, auto,
 * magic, smooth and lasso, with undo and redo. Done puts the result back as the cut-out and ends
 * with RESULT_OK.
 */
public class CutoutActivity extends BaseActivity implements View.OnClickListener, CutoutCacheManager.StackListener {
    /**
     * The tool buttons in the order of CutoutView's actions 1 to 6.
     */
    private static final int[] TOOLS = {R.id.cutout_eraser, R.id.cutout_restore, R.id.cutout_auto,
            R.id.cutout_magic, R.id.cutout_smooth, R.id.cutout_lasso};

    private CutoutView cutoutView;
    private FrameLayout panelContainer;
    private MagicPenPanel magicPenPanel;
    private SeekBar smoothSeekBar;
    private View undoButton;
    private View redoButton;
    /**
     * Toggled by the style button, which then redraws the cut-out view.
     */
    private boolean blackStyle;
    /**
     * The current tool, 1 to 6 as in TOOLS. It is 0 until the first selectTool, so no old tool is
     * closed that first time.
     */
    private int action;

    public static void openActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CutoutActivity.class), requestCode);
    }

    /**
     * Whether the pens show the transparent parts over black instead of light grey.
     */
    public boolean isBlackStyle() {
        return blackStyle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cutout;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        Bitmap original = AppDirectoryManager.getInstance().getOriginalBitmap();
        if (original == null) {
            finish();
            return;
        }
        cutoutView = view.findViewById(R.id.cutout_view);
        panelContainer = view.findViewById(R.id.cutout_panel_container);
        undoButton = view.findViewById(R.id.cutout_undo);
        redoButton = view.findViewById(R.id.cutout_redo);
        for (int id : new int[]{R.id.cutout_back, R.id.cutout_undo, R.id.cutout_redo, R.id.cutout_style, R.id.cutout_done}) {
            view.findViewById(id).setOnClickListener(this);
        }
        for (int id : TOOLS) {
            view.findViewById(id).setOnClickListener(this);
        }
        smoothSeekBar = new SeekBar(this);
        // Smoothing strength runs from 0 to 20 and is reset to 0 each time smooth is chosen.
        smoothSeekBar.setMax(20);
        smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the smoothing, so the programmatic reset to 0 in
                // selectTool does not reach the view.
                if (fromUser) {
                    cutoutView.onSmoothChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The undo history is emptied before listening, so no stale stack shows. onStackChanged(0,
        // 0) then disables both buttons until the first change.
        CutoutCacheManager.getInstance().clear(true);
        CutoutCacheManager.getInstance().addListener(this);
        onStackChanged(0, 0);
        cutoutView.setOriginalBitmap(original);
        Bitmap cutout = AppDirectoryManager.getInstance().getCutoutBitmap();
        // The saved cut-out is optional and is set only when one exists.
        if (cutout != null) {
            cutoutView.setSegmentBitmap(cutout);
        }
        magicPenPanel = new MagicPenPanel(this, cutoutView);
        // Starts with the eraser; since action is still 0, no tool is closed first.
        selectTool(1);
    }

    /**
     * Leaving smooth commits its result; the magic pen and smooth show their settings below.
     */
    private void selectTool(int newAction) {
        // The old tool is closed before action changes: smooth commits its edit, and the magic pen
        // hides its panel.
        if (action == 5) {
            cutoutView.onSmoothEnd();
        } else if (action == 4) {
            magicPenPanel.onHide();
        }
        action = newAction;
        for (int i = 0; i < TOOLS.length; i++) {
            // Index i holds action i + 1, so exactly one button is selected. For example, action 4
            // selects cutout_magic at index 3.
            findViewById(TOOLS[i]).setSelected(i + 1 == newAction);
        }
        // The panel area is emptied each time, so tools other than 4 and 5 show no panel.
        panelContainer.removeAllViews();
        if (newAction == 4) {
            panelContainer.addView(magicPenPanel.getRootView());
            magicPenPanel.onShow();
        } else if (newAction == 5) {
            smoothSeekBar.setProgress(0);
            panelContainer.addView(smoothSeekBar);
            cutoutView.onSmoothStart();
        }
        cutoutView.setAction(newAction);
    }

    @Override
    public void onStackChanged(int undoSize, int redoSize) {
        undoButton.setEnabled(undoSize > 0);
        redoButton.setEnabled(redoSize > 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tool buttons are matched first, and the index gives the action: cutout_smooth at index 4
        // is action 5.
        for (int i = 0; i < TOOLS.length; i++) {
            if (id == TOOLS[i]) {
                selectTool(i + 1);
                return;
            }
        }
        if (id == R.id.cutout_back) {
            onBackPressed();
        } else if (id == R.id.cutout_style) {
            blackStyle = !blackStyle;
            v.setSelected(blackStyle);
            cutoutView.invalidate();
        } else if (id == R.id.cutout_undo || id == R.id.cutout_redo) {
            // Smooth draws only its own copy, so it is committed before the history moves.
            if (action == 5) {
                selectTool(1);
            }
            CutoutCacheManager manager = CutoutCacheManager.getInstance();
            // The cache path that undo or redo returns is handed to the view to load.
            cutoutView.setCacheFilePath(id == R.id.cutout_undo ? manager.undo() : manager.redo());
        } else if (id == R.id.cutout_done) {
            if (action == 5) {
                // Smooth is committed here without selecting another tool, so getCurrentBitmap
                // includes it.
                cutoutView.onSmoothEnd();
            }
            // The edited bitmap replaces the stored cut-out before RESULT_OK is set, so the caller
            // reads the new one.
            AppDirectoryManager.getInstance().setSegmentBitmap(cutoutView.getCurrentBitmap());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The history is emptied again when the screen goes away.
        CutoutCacheManager.getInstance().clear(true);
        super.onDestroy();
    }
}
