package com.lb.library;

/** A cancel flag, set on one thread and read on others. */
public class CancelController {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isCancelled() {
        return canceled;
    }
}
