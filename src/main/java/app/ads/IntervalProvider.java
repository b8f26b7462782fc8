/*
 * Delay by index: index 0 waits 15 s, index 1 waits 30 s, and any other index waits 60 s.
 */
package app.ads;

import retry.RetryHelper;

public class IntervalProvider implements RetryHelper.DelayPolicy {
    @Override
    public long getDelay(int index) {
        if (index == 0) {
            return 15 * 1000L;
        }
        if (index == 1) {
            return 30 * 1000L;
        }
        return 60 * 1000L;
    }
}
