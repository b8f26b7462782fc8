package executor;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The unbounded work queue of a thread pool.
 */
public class TaskQueue extends LinkedBlockingQueue<Runnable> {
}
