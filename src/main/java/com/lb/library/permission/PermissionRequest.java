package com.lb.library.permission;

import android.app.Activity;

/** Holder of the provider that explains a permission before it is requested. */
public class PermissionRequest {

    public interface RationaleDialogProvider {
        /** Shows the explanation; requestRunnable asks for the permission. */
        void showRationale(Activity activity, Runnable requestRunnable);
    }
}
