/*
 * Bottom-sheet exit prompt with keep-editing, save-draft and close buttons. The factory methods
 * store two flags in the arguments bundle. onCreateBottomView reads them and shows the save-draft
 * button only when the draft flag is set. A tap on any of the three buttons just dismisses the
 * sheet.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.base.activity.BBottomSheetDialog;
import com.prisario.photoeditor.base.BaseActivity;

import resources.R;

public class DialogExit extends BBottomSheetDialog<BaseActivity> implements View.OnClickListener {

    private static final String KEY_NATIVE_AD = "key_native_ad";
    private static final String KEY_DRAFT_OPTION = "key_draft_option";
    private boolean nativeAd;
    private boolean draftOption;
    private ExitDialogListener listener;

    /**
     * Stores false for both flags, so the save-draft button is hidden.
     */
    public static DialogExit create() {
        return create(false, false);
    }

    /**
     * Stores true for the ad flag along with the given draft choice.
     */
    public static DialogExit create(boolean draftOption) {
        return create(true, draftOption);
    }

    private static DialogExit create(boolean displayAd, boolean draftOption) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_NATIVE_AD, displayAd);
        bundle.putBoolean(KEY_DRAFT_OPTION, draftOption);
        DialogExit dialogExit = new DialogExit();
        dialogExit.setArguments(bundle);
        return dialogExit;
    }

    public void setListener(ExitDialogListener listener) {
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        // Opaque white sheet background, the same colour returned for the navigation bar below.
        return new ColorDrawable(0xFFFFFFFF);
    }

    @Override
    public boolean isNavigationTransparent() {
        return true;
    }

    @Override
    public int getNavigationBarColor() {
        return 0xFFFFFFFF;
    }


    @Override
    protected View onCreateBottomView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        if (getArguments() != null) {
            nativeAd = getArguments().getBoolean(KEY_NATIVE_AD);
            draftOption = getArguments().getBoolean(KEY_DRAFT_OPTION);
        }
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout_exit, null);
        dialogView.findViewById(R.id.exit_btn_keep_edit).setOnClickListener(this);
        dialogView.findViewById(R.id.exit_btn_save_draft).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_close).setOnClickListener(this);
        // GONE rather than INVISIBLE, so a hidden save-draft button takes no space in the layout.
        dialogView.findViewById(R.id.exit_btn_save_draft).setVisibility(draftOption ? View.VISIBLE : View.GONE);
        return dialogView;

    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
