package com.prisario.photoeditor.dialog;

import android.view.View;

/**
 * Negative button of the permission rationale: closes it without asking.
 */
public final class RationaleCancelListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        PermissionRationaleDialog.dismissOnClick(view);
    }
}
