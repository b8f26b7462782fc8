/*
 * Base for fragments hosted in a BaseActivity. It adds an exit confirmation dialog, a default back
 * hook returning false, and optional AppBus registration tied to the view lifecycle. The fragment
 * registers in onViewCreated and unregisters in onDestroyView, each only when isRegisterAppBus
 * returns true. That method must return the same value at both points to keep them paired.
 */
package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisario.base.activity.BFragment;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.lb.library.LogConfig;

import bus.AppBus;

public abstract class BaseFragment extends BFragment<BaseActivity> {

    /**
     * Only declared here; subclasses set and read it.
     */
    protected boolean agreeExit;


    @Override
    protected void onBindView(View inflaterView, LayoutInflater inflater, Bundle savedInstanceState) {

    }


    public View getRootView() {
        return mRootView;
    }

    public void showExitDialog(ExitDialogListener exitDialogListener) {
        DialogExit dialogExit = DialogExit.create();
        dialogExit.setListener(exitDialogListener);
        dialogExit.show(mActivity.getSupportFragmentManager(), DialogExit.class.getSimpleName());
    }

    public boolean onBack() {
        return false;
    }

    protected boolean isRegisterAppBus() {
        return false;
    }

    @Override
    public void onDestroyView() {
        if (isRegisterAppBus()) {
            // Unregister failures are swallowed, with the stack trace printed only when logging is
            // enabled. This lets view teardown always reach super.onDestroyView.
            try {
                AppBus.getInstance().unregister(this);
            } catch (Exception e) {
                if (LogConfig.enabled) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isRegisterAppBus()) {
            // Registration follows super.onViewCreated, so the view exists before any bus event
            // can reach the fragment.
            AppBus.getInstance().register(this);
        }
    }

}
