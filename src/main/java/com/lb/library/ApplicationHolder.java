package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the Application and tracks its live activities through ActivityLifecycleCallbacks, which
 * {@link #init(Application)} registers. Listeners get each lifecycle change as a LifecycleEvent.
 */
public class ApplicationHolder implements Application.ActivityLifecycleCallbacks {
    private static final ApplicationHolder INSTANCE = new ApplicationHolder();

    private Application application;
    private final List<Activity> activities = new CopyOnWriteArrayList<>();
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private boolean started;

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (this.application == null) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /** Finishes every live activity, the newest first. */
    public void exit() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    public void addLifecycleListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    private void dispatch(int type, Activity activity) {
        LifecycleEvent event = new LifecycleEvent(type, activity, startedCount);
        for (LifecycleListener listener : listeners) {
            listener.onLifecycleChanged(event);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        dispatch(1, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        dispatch(2, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatch(3, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(4, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        dispatch(5, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        dispatch(6, activity);
    }

    public interface LifecycleListener {
        void onLifecycleChanged(LifecycleEvent event);
    }

    /** Types: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed. */
    public static class LifecycleEvent {
        private final int type;
        private final Activity activity;
        private final int startedCount;

        LifecycleEvent(int type, Activity activity, int startedCount) {
            this.type = type;
            this.activity = activity;
            this.startedCount = startedCount;
        }

        public int getType() {
            return type;
        }

        public Activity getActivity() {
            return activity;
        }

        public int getStartedCount() {
            return startedCount;
        }
    }
}
