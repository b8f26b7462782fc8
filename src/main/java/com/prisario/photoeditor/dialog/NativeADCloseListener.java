/*
 * Routes a click on the native ad dialog's close button to NativeADDialog.onCloseClicked, which
 * dismisses that dialog.
 */
package com.prisario.photoeditor.dialog;

import android.view.View;

public final class NativeADCloseListener implements View.OnClickListener {
    public final NativeADDialog dialog;

    public NativeADCloseListener(NativeADDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        NativeADDialog.onCloseClicked(dialog, view);
    }
}
