/*
 * Registers a broadcast receiver through Context, choosing the registration call by the running
 * API level.
 */
package com.lb.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class ReceiverUtil {

    /** Registers the receiver, for broadcasts from other apps too when exported. */
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        // Android 13 added the exported or not-exported flag; earlier versions have only the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
