/*
 * Installs the on-demand module "auto_add_clothes" through Play's SplitInstallManager, as a
 * process-wide singleton. installModule reports success at once when the module is present.
 * Otherwise it registers one state listener and either starts an install or, when a session is
 * already tracked, first asks for that session's state so an in-progress install is not requested
 * twice. The session id is stored by SplitInstallSuccessListener when startInstall succeeds, and
 * the listener matches updates against it. cancelInstall unregisters the listener, cancels the
 * session and resets both.
 */
package com.prisario.photoeditor.utils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.lb.library.ApplicationHolder;
import com.lb.library.LogConfig;

public class SplitInstallHelper {
    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads
     * once assigned.
     */
    private static volatile SplitInstallHelper instance;
    private SplitInstallStateUpdatedListener listener;
    /**
     * 0 means no tracked session. It is set from the startInstall result and reset by
     * cancelInstall.
     */
    private int sessionId;
    private final SplitInstallManager manager = SplitInstallManagerFactory.create(ApplicationHolder.getInstance().getContext());

    public interface SplitInstallCallback {
        void onError(int i);

        void onInstalled();

        void onProgress(float f);
    }

    private SplitInstallHelper() {
        this.sessionId = 0;
    }

    public static void reportInstallError(SplitInstallCallback splitInstallCallback, Exception exc) {
        // Any exception other than SplitInstallException maps to -14; the code is logged before
        // the callback gets it.
        int errorCode = exc instanceof SplitInstallException ? ((SplitInstallException) exc).getErrorCode() : -14;
        LogConfig.log("SplitHelper", "errorCode==" + errorCode);
        splitInstallCallback.onError(errorCode);
    }

    private void setSessionId(Integer num) {
        this.sessionId = num.intValue();
        LogConfig.log("SplitHelper", "mySessionId==" + this.sessionId);
    }

    public static void storeSessionId(SplitInstallHelper splitInstallHelper, Integer num) {
        splitInstallHelper.setSessionId(num);
    }

    public static SplitInstallHelper getInstance() {
        if (instance == null) {
            synchronized (SplitInstallHelper.class) {
                if (instance == null) {
                    instance = new SplitInstallHelper();
                }
            }
        }
        return instance;
    }

    public void installModule(androidx.activity.result.ActivityResultLauncher<androidx.activity.result.IntentSenderRequest> launcher, SplitInstallCallback callback) {
        if (isModuleInstalled()) {
            callback.onInstalled();
            return;
        }
        // While the tracked session is pending, downloading, downloaded or installing, the call
        // returns without any callback.
        final Task<SplitInstallSessionState> sessionState = this.sessionId != 0 ? this.manager.getSessionState(this.sessionId) : null;
        // The listener is created once and captures the launcher and callback of the first call.
        // Later calls, even with other arguments, keep routing updates to that first callback
        // until cancelInstall clears it.
        if (this.listener == null) {
            this.listener = new SplitInstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(SplitInstallSessionState state) {
                    // FAILED and REQUIRES_USER_CONFIRMATION are handled for any session, before the
                    // session id check.
                    if (state.status() == SplitInstallSessionStatus.FAILED) {
                        LogConfig.log("SplitHelper", "errorCode==" + state.errorCode());
                        callback.onError(state.errorCode());
                        return;
                    }
                    if (state.status() == SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION) {
                        // There is no return here, so a confirmation update for the tracked
                        // session also reaches the switch below, where its status hits default and
                        // nothing more happens.
                        manager.startConfirmationDialogForResult(state, launcher);
                    }
                    if (state.sessionId() == sessionId) {
                        switch (state.status()) {
                            case SplitInstallSessionStatus.UNKNOWN:
                            // FAILED never reaches this case, because it already returned above.
                            case SplitInstallSessionStatus.FAILED:
                            case SplitInstallSessionStatus.CANCELED:
                                callback.onError(0);
                                return;
                            case SplitInstallSessionStatus.PENDING:
                            case SplitInstallSessionStatus.DOWNLOADED:
                            case SplitInstallSessionStatus.INSTALLING:
                            default:
                                return;
                            case SplitInstallSessionStatus.DOWNLOADING:
                                // Percent downloaded: 2,500,000 of 10,000,000 bytes gives 25.0.
                                // Updates without a known total are skipped.
                                double totalBytesToDownload = state.totalBytesToDownload();
                                if (totalBytesToDownload <= 0) {
                                    return;
                                }
                                callback.onProgress((float) ((state.bytesDownloaded() * 100.0d) / totalBytesToDownload));
                                return;
                            case SplitInstallSessionStatus.INSTALLED:
                                callback.onInstalled();
                                return;
                        }
                    }
                }
            };
            this.manager.registerListener(this.listener);
        }
        // No tracked session, so a fresh install starts right away.
        if (sessionState == null) {
            requestInstall(callback);
            return;
        }
        sessionState.addOnCompleteListener(new OnCompleteListener<SplitInstallSessionState>() {
            @Override
            public void onComplete(Task<SplitInstallSessionState> task) {
                // A failed state lookup, or any status outside the four in-progress ones, falls
                // through to a fresh install.
                if (task.isSuccessful()) {
                    SplitInstallSessionState result = task.getResult();
                    if (result.status() == SplitInstallSessionStatus.PENDING || result.status() == SplitInstallSessionStatus.DOWNLOADING
                            || result.status() == SplitInstallSessionStatus.DOWNLOADED || result.status() == SplitInstallSessionStatus.INSTALLING) {
                        LogConfig.log("SplitHelper", "repeat request");
                        return;
                    }
                }
                requestInstall(callback);
            }
        });
    }

    private void requestInstall(SplitInstallCallback callback) {
        // The callback is wired here only for request failure. Success just stores the session id,
        // and later progress arrives through the registered listener.
        this.manager.startInstall(SplitInstallRequest.newBuilder().addModule("auto_add_clothes").build()).addOnSuccessListener(new SplitInstallSuccessListener(this)).addOnFailureListener(new SplitInstallFailureListener(callback));
    }

    public boolean isModuleInstalled() {
        // Reads the installed module names on each call, so it reflects installs finished since
        // the last check.
        return this.manager.getInstalledModules().contains("auto_add_clothes");
    }

    /**
     * Does nothing unless a listener is registered. The cancel call is wrapped because a throw
     * there must not stop the reset that follows.
     */
    public void cancelInstall() {
        if (this.listener != null) {
            this.manager.unregisterListener(this.listener);
            try {
                this.manager.cancelInstall(this.sessionId);
            } catch (Throwable th) {
                LogConfig.log("SplitHelper", "Error canceling install: " + th.getMessage());
            }
            this.listener = null;
            this.sessionId = 0;
        }
    }
}
