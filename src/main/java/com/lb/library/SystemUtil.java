/*
 * Reads the device's total memory from the activity service in one static call, with no cached
 * state.
 */
package com.lb.library;

import android.app.ActivityManager;
import android.content.Context;

public class SystemUtil {

    /** The device's total memory in bytes. */
    public static long getTotalMemory(Context context) {
        // getMemoryInfo fills this object in place, so totalMem is read only after that call.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }
}
