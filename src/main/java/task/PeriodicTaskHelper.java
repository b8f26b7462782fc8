package task;

import android.view.View;

/**
 * Runs a task on a view's thread after a delay and then once per period, until stopped.
 */
public class PeriodicTaskHelper implements Runnable {
    private final View view;
    private final int delay;
    private final int period;
    private final Runnable task;

    private PeriodicTaskHelper(View view, int delay, int period, Runnable task) {
        this.view = view;
        this.delay = delay;
        this.period = period;
        this.task = task;
    }

    public static PeriodicTaskHelper create(View view, int delay, int period, Runnable task) {
        return new PeriodicTaskHelper(view, delay, period, task);
    }

    public void start() {
        stop();
        view.postDelayed(this, delay);
    }

    public void stop() {
        view.removeCallbacks(this);
    }

    @Override
    public void run() {
        view.postDelayed(this, period);
        task.run();
    }
}
