package com.lb.library;

import android.os.Build;

public class StorageCompat {

    /** From Android 10 on, scoped storage keeps the save folder where the system puts it. */
    public static boolean isSavePathFixed() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
