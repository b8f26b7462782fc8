/*
 * Lazily created singleton that runs one save task on the background executor and lets UI code
 * poll it. Only the most recently submitted task is kept, and every query reflects it. With no
 * task submitted, queries return 0, null or finished.
 */
package com.prisario.photoeditor.manager.save;

import java.util.List;

import executor.BackgroundExecutor;

public class SaveTaskManager {

    /**
     * Replaced by each execute2 call; an earlier task is no longer reachable from here.
     */
    private BaseSaveTask task;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SaveTaskManager instance;


    private SaveTaskManager() {
    }

    public static SaveTaskManager getInstance() {
        if (instance == null) {
            synchronized (SaveTaskManager.class) {
                if (instance == null) {
                    instance = new SaveTaskManager();
                }
            }
        }
        return instance;
    }

    public void execute2(BaseSaveTask task) {
        this.task = task;
        BackgroundExecutor.getInstance().execute(task);
    }

    public int getProgress() {
        // Read once into a local so a concurrent execute2 cannot swap the task between the null
        // check and the call.
        BaseSaveTask task = this.task;
        if (task == null) {
            return 0;
        }
        return task.getProgress();
    }

    public Object getResult() {
        BaseSaveTask task = this.task;
        if (task == null) {
            return null;
        }
        return task.getResult();
    }

    public List getResultList() {
        BaseSaveTask task = this.task;
        if (task == null) {
            return null;
        }
        return task.getResultList();
    }

    public boolean isFinished() {
        BaseSaveTask task = this.task;
        // Finished means progress is exactly 100; having no task also counts as finished.
        return task == null || task.getProgress() == 100;
    }

    public void setListener(SaveCallback callback) {
        BaseSaveTask task = this.task;
        if (task != null) {
            task.setListener(callback);
        }
    }
}
