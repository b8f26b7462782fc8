/*
 * Finishes the given activity when DialogQuit's confirm is chosen; confirming does nothing else.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;

import com.prisario.photoeditor.dialog.DialogQuit;

/** Leaves the screen when quitting is confirmed. */
class ExitQuitListener implements DialogQuit.QuitListener {
    private final Activity activity;

    ExitQuitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
