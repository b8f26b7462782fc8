/*
 * Adapts a view click on the icon permission dialog's negative button into
 * PermissionDialogBuilder.negativeClickWithIcon, which hands the stored dialog and BUTTON_NEGATIVE
 * to the stored callback.
 */
package com.prisario.photoeditor.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.lb.library.dialog.CommenBaseDialog;

public final class IconDialogNegativeListener implements View.OnClickListener {
    public final DialogInterface.OnClickListener listener;
    /**
     * Dialog reported to the callback as the source of the click.
     */
    public final CommenBaseDialog dialog;

    public IconDialogNegativeListener(DialogInterface.OnClickListener onClickListener, CommenBaseDialog commenBaseDialog) {
        this.listener = onClickListener;
        this.dialog = commenBaseDialog;
    }

    @Override
    public final void onClick(View view) {
        PermissionDialogBuilder.negativeClickWithIcon(this.listener, this.dialog, view);
    }
}
