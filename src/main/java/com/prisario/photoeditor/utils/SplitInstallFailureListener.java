/*
 * Turns a failed install request into an error callback: the exception goes to
 * SplitInstallHelper.reportInstallError, which uses the split install error code or -14 for any
 * other exception.
 */
package com.prisario.photoeditor.utils;

import com.google.android.gms.tasks.OnFailureListener;

public final class SplitInstallFailureListener implements OnFailureListener {
    public final SplitInstallHelper.SplitInstallCallback callback;

    public SplitInstallFailureListener(SplitInstallHelper.SplitInstallCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception e) {
        SplitInstallHelper.reportInstallError(this.callback, e);
    }
}
