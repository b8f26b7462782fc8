/*
 * Lays out a bottom sheet fragment for a host activity: the subclass's view gets the background
 * from createBackgroundDrawable, and the dialog window is restyled when the fragment starts. In
 * onStart the Material sheet container loses its own background. The window animation comes from
 * getWindowAnimations. The navigation bar is made transparent or set to getNavigationBarColor,
 * with dark buttons when isNavigationBarWhite holds on Android O and later. Subclasses change the
 * look only by overriding the hooks; nothing is stored between calls.
 */
package com.prisario.base.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet fragment of the host activity T: subclasses give the sheet's view, its
 * background, and the look of the navigation bar below it.
 */
public abstract class BBottomSheetDialog<T extends FragmentActivity> extends BottomSheetDialogFragment {

    protected abstract View onCreateBottomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null view is returned as it is, and the background is set only on a real view.
        View view = onCreateBottomView(inflater, container, savedInstanceState);
        if (view != null) {
            view.setBackground(createBackgroundDrawable());
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Before the dialog exists, or when it has no window, nothing is restyled.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        // The sheet's own background goes, so the corners of createBackgroundDrawable show.
        View sheet = window.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackgroundColor(Color.TRANSPARENT);
        }
        window.setWindowAnimations(getWindowAnimations());
        // When both are set, transparent wins over getNavigationBarColor.
        window.setNavigationBarColor(isNavigationTransparent() ? Color.TRANSPARENT : getNavigationBarColor());
        // The light-bar flag exists from API 26, so on older versions the buttons keep their
        // default colour. The flag is ORed in, so system UI flags already set on the decor view
        // stay.
        if (isNavigationBarWhite() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    protected Drawable createBackgroundDrawable() {
        return new ColorDrawable(Color.WHITE);
    }

    public int getNavigationBarColor() {
        return Color.BLACK;
    }

    /** True when the bar below is light, so its buttons are drawn dark. */
    public boolean isNavigationBarWhite() {
        return false;
    }

    public boolean isNavigationTransparent() {
        return false;
    }

    protected int getWindowAnimations() {
        return com.google.android.material.R.style.Animation_Design_BottomSheetDialog;
    }
}
