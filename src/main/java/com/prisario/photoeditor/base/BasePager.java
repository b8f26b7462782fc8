package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A page of a tab strip or pager that is not a fragment: subclasses inflate mContentView in their
 * constructor. loadData() runs loadDataInBackgroundThread on a worker thread and hands its result
 * to onDataLoaded on the UI thread.
 */
public abstract class BasePager {
    protected AppCompatActivity mActivity;
    protected View mContentView;

    public BasePager(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    public void attachToParent(ViewGroup parent) {
        if (mContentView.getParent() != parent) {
            detachFromParent();
            parent.addView(mContentView);
        }
    }

    public void detachFromParent() {
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    public void refreshData() {
    }

    /**
     * True when the page used up the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = loadDataInBackgroundThread(null);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mActivity.isFinishing()) {
                            onDataLoaded(null, result);
                        }
                    }
                });
            }
        }).start();
    }

    protected Object loadDataInBackgroundThread(Object data) {
        return null;
    }

    protected void onDataLoaded(Object data, Object result) {
    }
}
