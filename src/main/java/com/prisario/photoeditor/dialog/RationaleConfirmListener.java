package com.prisario.photoeditor.dialog;

import android.view.View;

/** The rationale dialog's positive button: closes the dialogs, then asks for the permission. */
class RationaleConfirmListener implements View.OnClickListener {
    private final Runnable requestRunnable;

    RationaleConfirmListener(Runnable requestRunnable) {
        this.requestRunnable = requestRunnable;
    }

    @Override
    public void onClick(View view) {
        PermissionRationaleDialog.dismissAndRun(requestRunnable, view);
    }
}
