package retry;

public final class RetryHelper {

    private RetryHelper() {
    }

    /**
     * The wait before the retry that follows the given number of failed attempts.
     */
    public interface DelayPolicy {
        long getDelay(int attempt);
    }
}
