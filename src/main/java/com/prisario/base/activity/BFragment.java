package com.prisario.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fragment of the host activity T: inflates getViewLayoutId() into mRootView and hands it to
 * onBindView, loads data off the main thread, and defers tasks until it is resumed.
 */
public abstract class BFragment<T extends FragmentActivity> extends Fragment {
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected T mActivity;
    protected View mRootView;
    protected boolean mResumed;
    private final List<Runnable> pendingTasks = new ArrayList<>();

    protected abstract int getViewLayoutId();

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (T) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getViewLayoutId(), container, false);
        onBindView(mRootView, inflater, savedInstanceState);
        return mRootView;
    }

    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    /** Runs loadDataInBackgroundThread off the main thread, then onDataLoaded on it while the fragment is added. */
    protected void loadData() {
        LOADER.execute(() -> {
            Object loaded = loadDataInBackgroundThread(null);
            MAIN.post(() -> {
                if (isAdded()) {
                    onDataLoaded(null, loaded);
                }
            });
        });
    }

    protected Object loadDataInBackgroundThread(Object data) {
        return null;
    }

    protected void onDataLoaded(Object data, Object loadedData) {
    }

    /**
     * Runs the task now if the fragment is resumed, else on its next resume. With replace, a
     * pending task equal to this one (the same name) is dropped first, so it runs once.
     */
    protected void runAfterResumed(Runnable task, boolean replace) {
        if (mResumed) {
            task.run();
            return;
        }
        if (replace) {
            pendingTasks.remove(task);
        }
        pendingTasks.add(task);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        List<Runnable> tasks = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    public void onPause() {
        mResumed = false;
        super.onPause();
    }

    /** Closes this fragment. */
    public void onBackPressed() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
