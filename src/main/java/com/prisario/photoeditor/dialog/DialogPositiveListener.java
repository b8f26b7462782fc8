/*
 * Adapts a view click on the text permission dialog's positive button into a call to
 * PermissionDialogBuilder.positiveClick, passing along the stored callback and dialog.
 */
package com.prisario.photoeditor.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.lb.library.dialog.CommenBaseDialog;

public final class DialogPositiveListener implements View.OnClickListener {
    /**
     * Callback that receives the dialog and BUTTON_POSITIVE.
     */
    public final DialogInterface.OnClickListener listener;
    public final CommenBaseDialog dialog;

    public DialogPositiveListener(DialogInterface.OnClickListener onClickListener, CommenBaseDialog commenBaseDialog) {
        this.listener = onClickListener;
        this.dialog = commenBaseDialog;
    }

    @Override
    public final void onClick(View view) {
        PermissionDialogBuilder.positiveClick(this.listener, this.dialog, view);
    }
}
