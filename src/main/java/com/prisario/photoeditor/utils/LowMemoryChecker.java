/*
 * Lazily created singleton that reads the device's total memory once and reports whether it is
 * large.
 */
package com.prisario.photoeditor.utils;

import com.lb.library.ApplicationHolder;
import com.lb.library.SystemUtil;

public class LowMemoryChecker {
    private final long totalMemory;

    private LowMemoryChecker() {
        this.totalMemory = SystemUtil.getTotalMemory(ApplicationHolder.getInstance().getApplication());
    }

    /**
     * volatile together with the null check inside the lock makes construction happen only once.
     */
    private static volatile LowMemoryChecker instance = null;

    public static LowMemoryChecker getInstance() {
        if (instance == null) {
            synchronized (LowMemoryChecker.class) {
                if (instance == null) {
                    instance = new LowMemoryChecker();
                }
            }
        }
        return instance;
    }

    public boolean isLargeMemory() {
        // 2L << 30 is 2,147,483,648; a total equal to that is not large.
        return totalMemory > (2L << 30);
    }
}
