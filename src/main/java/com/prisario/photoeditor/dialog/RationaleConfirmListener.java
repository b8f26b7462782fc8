package com.prisario.photoeditor.dialog;

import android.view.View;

/**
 * Positive button of the permission rationale: closes the rationale, then asks for the permission.
 */
public final class RationaleConfirmListener implements View.OnClickListener {
    private final Runnable requestRunnable;

    public RationaleConfirmListener(Runnable requestRunnable) {
        this.requestRunnable = requestRunnable;
    }

    @Override
    public void onClick(View view) {
        PermissionRationaleDialog.dismissAndRun(requestRunnable, view);
    }
}
