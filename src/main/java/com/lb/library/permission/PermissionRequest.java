package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions through ActivityCompat. The result arrives in the activity's
 * onRequestPermissionsResult with the request code.
 */
public class PermissionRequest {

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions; when the system advises it, the rationale dialog explains them first. */
    public static void request(Activity activity, int requestCode, RationaleDialogProvider rationale, String... permissions) {
        Runnable ask = () -> ActivityCompat.requestPermissions(activity, permissions, requestCode);
        for (String permission : permissions) {
            if (rationale != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationale.showRationale(activity, ask);
                return;
            }
        }
        ask.run();
    }

    public interface RationaleDialogProvider {
        /** Shows the explanation; requestRunnable asks for the permissions. */
        void showRationale(Activity activity, Runnable requestRunnable);
    }
}
