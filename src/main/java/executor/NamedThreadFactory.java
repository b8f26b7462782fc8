/*
 * Creates threads named by a prefix and a counter starting at 1, so a pool's threads read
 * prefix-1, prefix-2 and so on.
 */
package executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each thread after the pool: prefix-1, prefix-2, ...
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String prefix;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet keeps the numbers unique when threads are created concurrently.
        return new Thread(r, prefix + "-" + count.incrementAndGet());
    }
}
