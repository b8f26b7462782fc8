/*
 * Export-size picker that checks one of three items from the export size stored in PhotoSettings
 * and writes a new code there when an item is tapped. The labels depend on LowMemoryChecker.
 * Devices that are not large-memory show middle, low and high; others show auto, middle-large and
 * low-large. The stored codes 0, 1 and 2 stay tied to the same three views either way.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.utils.LowMemoryChecker;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;

import resources.R;

public class DialogExportSize extends BDialog<BaseActivity> implements View.OnClickListener {

    @Override
    protected Drawable createBackgroundDrawable() {
        // White background with rounded corners built from a 14 dp size.
        return DrawableUtil.createRoundRect(DensityUtil.dpToPx(mActivity, 14.0f), 0xFFFFFFFF);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout_export_size, null);

        dialogView.findViewById(R.id.dialog_close).setOnClickListener(this);

        // Computed once here and used for every label choice below.
        boolean isLowSpec = !LowMemoryChecker.getInstance().isLargeMemory();

        CheckedTextView middleExportItem = dialogView.findViewById(R.id.middle_export_item);
        middleExportItem.setOnClickListener(this);
        // On a large-memory device this item reads as auto with its description, and tapping it
        // still stores code 0.
        middleExportItem.setText(isLowSpec ? R.string.image_editor_middle : R.string.image_editor_auto);
        ((TextView) dialogView.findViewById(R.id.middle_export_desc))
                .setText(isLowSpec ? R.string.image_editor_middle_recommend : R.string.image_editor_auto_description);

        CheckedTextView lowExportItem = dialogView.findViewById(R.id.low_export_item);
        lowExportItem.setOnClickListener(this);
        lowExportItem.setText(isLowSpec ? R.string.image_editor_low : R.string.image_editor_middle_large);
        ((TextView) dialogView.findViewById(R.id.low_export_desc))
                .setText(isLowSpec ? R.string.image_editor_low_recommend : R.string.image_editor_middle_large_recommend);

        CheckedTextView highExportItem = dialogView.findViewById(R.id.high_export_item);
        highExportItem.setOnClickListener(this);
        highExportItem.setText(isLowSpec ? R.string.image_editor_high : R.string.image_editor_low_large);
        ((TextView) dialogView.findViewById(R.id.high_export_desc))
                .setText(isLowSpec ? R.string.image_editor_high_recommend : R.string.image_editor_low_large_recommend);

        // 0 checks the middle item, 1 the low item and 2 the high item; any other value leaves
        // none checked.
        int exportSize = PhotoSettings.getInstance().getExportSize();
        switch (exportSize) {
            case 0:
                middleExportItem.setChecked(true);
                break;
            case 1:
                lowExportItem.setChecked(true);
                break;
            case 2:
                highExportItem.setChecked(true);
                break;
            default:
                break;
        }
        return dialogView;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // Shifts the window 32 dp in the negative y direction after the base parameters are set.
        params.y = -DensityUtil.dpToPx(mActivity, 32.0f);
    }

    @Override
    public void onClick(View v) {
        // The close button matches none of the item ids, so it dismisses the dialog without
        // changing the stored size.
        int id = v.getId();
        if (id == R.id.middle_export_item) {
            PhotoSettings.getInstance().setExportSize(0);
        } else if (id == R.id.low_export_item) {
            PhotoSettings.getInstance().setExportSize(1);
        } else if (id == R.id.high_export_item) {
            PhotoSettings.getInstance().setExportSize(2);
        }
        dismissAllowingStateLoss();
    }
}
