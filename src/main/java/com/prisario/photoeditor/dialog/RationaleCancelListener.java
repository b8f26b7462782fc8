package com.prisario.photoeditor.dialog;

import android.view.View;

/** The rationale dialog's negative button: closes the dialogs. */
class RationaleCancelListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        PermissionRationaleDialog.dismissOnClick(view);
    }
}
