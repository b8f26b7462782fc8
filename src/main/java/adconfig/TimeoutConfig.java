package adconfig;

/**
 * How long the app must have been away before an app-open ad is shown on its return.
 */
public class TimeoutConfig {
    private long timeout = 700L;

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }
}
