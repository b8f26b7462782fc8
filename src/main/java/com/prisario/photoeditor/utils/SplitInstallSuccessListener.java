/*
 * Records the session id of a started install: the Integer from startInstall's success goes to
 * SplitInstallHelper.storeSessionId, and the state listener then matches updates against it.
 */
package com.prisario.photoeditor.utils;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SplitInstallSuccessListener implements OnSuccessListener {
    public final SplitInstallHelper helper;

    public SplitInstallSuccessListener(SplitInstallHelper splitInstallHelper) {
        this.helper = splitInstallHelper;
    }

    @Override
    public final void onSuccess(Object obj) {
        SplitInstallHelper.storeSessionId(this.helper, (Integer) obj);
    }
}
