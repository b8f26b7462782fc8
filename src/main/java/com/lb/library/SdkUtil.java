package com.lb.library;

import android.os.Build;

public class SdkUtil {

    public static boolean isAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
}
