/*
 * Drives the eraser menu of the ID photo editor and routes its controls to a RemoveView. A
 * navigation bar switches between erase and repair modes or resets the drawing. A slider sets the
 * brush size, and the undo and redo buttons call RemoveView. show animates the root
 * ConstraintLayout between a saved hidden layout and a shown layout derived from it. The menu also
 * listens to the CutoutCacheManager singleton, so undo and redo counts reported there update the
 * buttons and their count badges. The constructor looks views up on the activity, so it needs the
 * activity's content view in place first.
 */
package com.prisario.photoeditor.ui.idphoto.editor;

import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.view.RemoveView;
import com.prisario.photoeditor.view.cutout.CutoutCacheManager;
import com.prisario.photoeditor.view.navigation.NavigationClickListener;
import com.prisario.photoeditor.view.navigation.NavigationLayout;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.FilterSeekBarListener;
import com.lfj.common.view.seekbar.SeekBar;

import resources.R;

public class EraserMenu implements View.OnClickListener, View.OnTouchListener, FilterSeekBarListener, NavigationClickListener,
        CutoutCacheManager.StackListener {
    private EditorIDPhotoActivity activity;
    private View view;
    private ConstraintLayout rootView;
    private RemoveView removeView;
    private CustomSeekBar seekBar;
    private TextView tvSize;
    private NavigationLayout navigationLayout;
    /**
     * Snapshot of the root layout taken in the constructor; hiding restores exactly this state.
     */
    private ConstraintSet hideConstraintSet = new ConstraintSet();
    private ConstraintSet showConstraintSet = new ConstraintSet();
    /**
     * Mirrors the last call to show, for isShowing.
     */
    private boolean showing = false;
    private ImageView btnUndo, btnRedo;
    private TextView tvUndoSize, tvRedoSize;

    public EraserMenu(EditorIDPhotoActivity activity, RemoveView removeView) {
        this.activity = activity;
        this.removeView = removeView;
        rootView = activity.findViewById(R.id.idphoto_editor_root_layout);
        // Captured before any show call changes the layout, so it holds the hidden arrangement.
        hideConstraintSet.clone(rootView);
        view = activity.findViewById(R.id.idphoto_eraser_menu_layout);
        // Returning true from onTouch consumes every touch on the menu, so touches never reach the
        // views beneath it.
        view.setOnTouchListener(this);
        view.findViewById(R.id.photo_editor_eraser_button_back).setOnClickListener(this);
        seekBar = (CustomSeekBar) view.findViewById(R.id.photo_editor_eraser_seek_bar);
        seekBar.setProgress(seekBar.getProgress());
        seekBar.setOnSeekBarChangeListener(this);
        tvSize = view.findViewById(R.id.photo_editor_eraser_size_text_view);
        navigationLayout = view.findViewById(R.id.photo_editor_eraser_navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        btnUndo = view.findViewById(R.id.photo_editor_eraser_button_undo);
        btnRedo = view.findViewById(R.id.photo_editor_eraser_button_redo);
        tvUndoSize = view.findViewById(R.id.photo_editor_eraser_flag_undo);
        tvRedoSize = view.findViewById(R.id.photo_editor_eraser_flag_redo);
        btnUndo.setOnClickListener(this);
        btnRedo.setOnClickListener(this);
        // Undo and redo start disabled and dimmed to 0.4 alpha until onStackChanged reports sizes.
        btnUndo.setEnabled(false);
        btnUndo.setAlpha(0.4f);
        btnRedo.setEnabled(false);
        btnRedo.setAlpha(0.4f);
        // From here on, stack changes reported by the cache manager reach onStackChanged.
        CutoutCacheManager.getInstance().addListener(this);
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.photo_editor_eraser_button_back) {
            activity.onBackPressed();
        } else if (viewId == R.id.photo_editor_eraser_button_undo) {
            removeView.undo();
        } else if (viewId == R.id.photo_editor_eraser_button_redo) {
            removeView.redo();
        }
    }

    @Override
    public void onNavigationClick(int selectIndex) {
        // Picking the item that is already selected does nothing. Reset never calls selectItem, so
        // the selected index stays at 0 or 1 and reset can be triggered again and again.
        if (navigationLayout.getSelectedIndex() == selectIndex) {
            return;
        }
        // Index 0 is erase (repair off) and index 1 is repair. Any other index resets the brush
        // and drawing without moving the selection.
        if (selectIndex == 0) {
            removeView.setRepair(false);
            navigationLayout.selectItem(selectIndex);
        } else if (selectIndex == 1) {
            removeView.setRepair(true);
            navigationLayout.selectItem(selectIndex);
        } else {
            // Progress 49 becomes a draw size of 50 through the +1 in onProgressChanged.
            seekBar.setProgress(49);
            removeView.resetDraw();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The +1 keeps the size at least 1: progress 0 gives size 1, and progress 49 gives 50 for
        // both the label and the brush.
        tvSize.setText(String.valueOf(progress + 1));
        removeView.setDrawSize(progress + 1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While the user drags, RemoveView is told that the cursor size is changing;
        // onStopTrackingTouch turns this off.
        removeView.changingCursorSize(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        removeView.changingCursorSize(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void show(boolean show) {
        if (show) {
            // The shown set is rebuilt from the hidden snapshot each time: it hides the top menu
            // and sets the eraser menu's bottom margin to 0.
            showConstraintSet.clone(hideConstraintSet);
            showConstraintSet.setVisibility(R.id.idphoto_editor_top_menu, View.GONE);
            showConstraintSet.setMargin(R.id.idphoto_eraser_menu_layout, ConstraintSet.BOTTOM, 0);
            // beginDelayedTransition must come before applyTo so the constraint change is animated
            // instead of applied at once.
            TransitionManager.beginDelayedTransition(rootView);
            showConstraintSet.applyTo(rootView);
            showing = true;
        } else {
            TransitionManager.beginDelayedTransition(rootView);
            hideConstraintSet.applyTo(rootView);
            showing = false;
        }
        // The drawing view is visible only while the menu is shown.
        removeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStackChanged(final int undoSize, final int redoSize) {
        // Routed through runOnUiThread so the view updates happen on the main thread, whatever
        // thread reports the change.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example, undoSize 3 and redoSize 0 give an enabled, fully opaque undo button
                // with badge "3", and a disabled redo button at 0.4 alpha with its badge hidden.
                btnUndo.setEnabled(undoSize > 0);
                btnUndo.setAlpha(undoSize > 0 ? 1.0f : 0.4f);
                tvUndoSize.setText(String.valueOf(undoSize));
                tvUndoSize.setVisibility(undoSize > 0 ? View.VISIBLE : View.GONE);

                btnRedo.setEnabled(redoSize > 0);
                btnRedo.setAlpha(redoSize > 0 ? 1.0f : 0.4f);
                tvRedoSize.setText(String.valueOf(redoSize));
                tvRedoSize.setVisibility(redoSize > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
