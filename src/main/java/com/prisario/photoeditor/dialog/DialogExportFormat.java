/*
 * Export-format picker backed by PhotoSettings. On creation it checks the item that matches the
 * stored format code. A tap writes the new code straight to PhotoSettings and closes the dialog,
 * so callers read the choice from settings rather than from a callback.
 */
package com.prisario.photoeditor.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import com.prisario.photoeditor.base.BaseDialog;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.lb.library.DensityUtil;

import resources.R;

public class DialogExportFormat extends BaseDialog implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout_export_format, null);

        CheckedTextView layoutItem = dialogView.findViewById(R.id.layout_item);
        layoutItem.setOnClickListener(this);

        CheckedTextView jpegItem = dialogView.findViewById(R.id.jpeg_item);
        jpegItem.setOnClickListener(this);

        CheckedTextView pngItem = dialogView.findViewById(R.id.png_item);
        pngItem.setOnClickListener(this);

        CheckedTextView webpItem = dialogView.findViewById(R.id.webp_item);
        webpItem.setOnClickListener(this);

        // Codes: 0 is layout_item, 1 JPEG, 2 PNG, 3 WebP; any other stored value leaves all four
        // items unchecked.
        int outputFormat = PhotoSettings.getInstance().getOutputFormat();
        switch (outputFormat) {
            case 0:
                layoutItem.setChecked(true);
                break;
            case 1:
                jpegItem.setChecked(true);
                break;
            case 2:
                pngItem.setChecked(true);
                break;
            case 3:
                webpItem.setChecked(true);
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
        // Uses the same code mapping as onCreateView; the setting is written before the dismiss,
        // so it is stored whatever happens to the dialog's own state.
        int id = v.getId();
        if (id == R.id.layout_item) {
            PhotoSettings.getInstance().setOutputFormat(0);
        } else if (id == R.id.jpeg_item) {
            PhotoSettings.getInstance().setOutputFormat(1);
        } else if (id == R.id.png_item) {
            PhotoSettings.getInstance().setOutputFormat(2);
        } else if (id == R.id.webp_item) {
            PhotoSettings.getInstance().setOutputFormat(3);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public boolean isNavigationBarsHidden() {
        // Follows the host activity's navigation-bar setting.
        return mActivity.hideNavigationBar();
    }
}
