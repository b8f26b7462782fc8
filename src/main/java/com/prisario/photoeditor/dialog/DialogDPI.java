/*
 * Single-choice DPI picker that builds one checked row per entry of DpiValues.values. A tap
 * reports the row's value through OnDpiSelectedListener and closes the dialog. The starting DPI
 * comes from create's arguments or from saved state. index tracks the checked row so
 * onSaveInstanceState can store its value.
 */
package com.prisario.photoeditor.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.prisario.photoeditor.base.BaseDialog;
import com.lb.library.DensityUtil;

import dpi.DpiValues;
import resources.R;

public class DialogDPI extends BaseDialog implements View.OnClickListener {

    private static final String KEY_DPI = "key_dpi";
    private int dpi = DpiValues.values[0];
    private OnDpiSelectedListener listener;
    private LinearLayout dpiContainer;
    /**
     * Position of the checked row; it stays 0 when the incoming dpi matches no entry, so the first
     * value is the one saved in that case.
     */
    private int index = 0;

    public static DialogDPI create(int currentDpi) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DPI, currentDpi);
        DialogDPI dialogDPI = new DialogDPI();
        dialogDPI.setArguments(bundle);
        return dialogDPI;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state is read before the arguments, so a recreated dialog keeps the last checked
        // value instead of the one it was created with.
        if (savedInstanceState != null) {
            dpi = savedInstanceState.getInt(KEY_DPI);
        } else if (getArguments() != null) {
            dpi = getArguments().getInt(KEY_DPI);
        }
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout_dpi_view, null);
        dpiContainer = dialogView.findViewById(R.id.container_layout);

        for (int i = 0; i < DpiValues.values.length; i++) {
            AppCompatCheckedTextView view = (AppCompatCheckedTextView) inflater.inflate(R.layout.dialog_layout_dpi_item, null);
            int item = DpiValues.values[i];
            // 1080 is labelled as HD; every other entry shows its plain number.
            if (item == 1080) {
                view.setText("HD (1080)");
            } else {
                view.setText(String.valueOf(item));
            }

            if (dpi == DpiValues.values[i]) {
                index = i;
                view.setChecked(true);
            } else {
                view.setChecked(false);
            }
            view.setOnClickListener(this);
            dpiContainer.addView(view);
        }

        return dialogView;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        params.y = -DensityUtil.dpToPx(mActivity, 32.0f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The inflated rows are the only views given this listener; the instanceof check guards
        // the cast.
        if (v instanceof AppCompatCheckedTextView) {
            index = getSelectedViewIndex(dpiContainer, (AppCompatCheckedTextView) v);
            if (listener != null && index >= 0) {
                listener.onDpiSelected(DpiValues.values[index]);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Checks the tapped row, unchecks all others and returns the tapped row's position; if the
     * view is not a child of the container, every row is unchecked and 0 is returned.
     */
    private int getSelectedViewIndex(ViewGroup dpiContainer, AppCompatCheckedTextView view) {
        int index = 0;
        for (int i = 0; i < dpiContainer.getChildCount(); i++) {
            AppCompatCheckedTextView item = (AppCompatCheckedTextView) dpiContainer.getChildAt(i);
            if (item == view) {
                item.setChecked(true);
                index = i;
            } else {
                item.setChecked(false);
            }
        }
        return index;
    }

    public void setListener(OnDpiSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isNavigationBarsHidden() {
        return mActivity.hideNavigationBar();
    }

    public interface OnDpiSelectedListener {
        void onDpiSelected(int newDpi);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the value, not the position, so onCreateView matches it against DpiValues.values
        // again on restore.
        outState.putInt(KEY_DPI, DpiValues.values[index]);
    }
}
