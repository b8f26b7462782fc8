package task;

/**
 * Holder of NamedRunnable, the task that runAfterResumed defers until the screen is resumed.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    /**
     * A task with a name, so that a later task of the same name can replace a pending one.
     */
    public abstract static class NamedRunnable implements Runnable {
        private final String name;

        public NamedRunnable(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
