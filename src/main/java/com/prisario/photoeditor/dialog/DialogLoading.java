/*
 * Shows an animated loading indicator that can switch to a failure state with optional retry and
 * cancel buttons, and can tie its dismissal to cancelling background work. Callers must pass the
 * activity and CancelController through setParams before the view is created, because onCreateView
 * registers dismissListener only when a controller is already present. onFailed may be called from
 * any thread; it hands off to setLoadingViewBackground on the UI thread, which swaps the animation
 * for a static failure image and shows the requested buttons. Button taps go through onClick to
 * the ReOperationListener and then dismiss the dialog.
 */
package com.prisario.photoeditor.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;
import com.prisario.photoeditor.base.BaseDialog;
import com.prisario.photoeditor.utils.TextStyles;
import com.lb.library.CancelController;
import executor.BackgroundExecutor;
import loading.LoadingDrawable;

public class DialogLoading extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "DialogLoading";
    private ViewGroup mBtnContainer;
    private View loadingView;
    private LoadingDrawable loadingDrawable;
    private TextView tipsView;
    private CancelController cancelController;
    private Activity activity;
    private ReOperationListener listener;

    /**
     * Any dismissal cancels the controller, so background work that checks it can stop.
     */
    public final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (null != cancelController)
                cancelController.cancel();
        }
    };

    public boolean isCanceled() {
        // Having no controller counts as cancelled, so this returns true before setParams supplies
        // one.
        return cancelController != null ? cancelController.isCanceled() : true;
    }

    @Override
    public boolean isNavigationBarsHidden() {
        return mActivity.hideNavigationBar();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.loading_retry) {
            if (listener != null) {
                listener.onRetry();
            }

        } else if (id == IdRes.loading_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        // Both buttons end here. When dismissListener was registered, this dismissal also cancels
        // the controller, including after a retry.
        dismissAllowingStateLoss();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.dialog_loading, null);
        loadingView = view.findViewById(IdRes.loading_image);
        loadingDrawable = new LoadingDrawable();
        loadingView.setBackground(loadingDrawable);
        tipsView = view.findViewById(IdRes.loading_tips);

        mBtnContainer = view.findViewById(IdRes.loading_button_container);
        // Skipped when setParams came later or passed null; dismissal then cancels nothing.
        if (null != cancelController) {
            setOnDismissListener(dismissListener);
        }
        // The animation starts as soon as the view exists. setLoadingViewBackground is what stops
        // it.
        loadingDrawable.start();
        return view;
    }

    public void setParams(Activity activity, CancelController controller) {
        this.activity = activity;
        this.cancelController = controller;
    }

    /**
     * Only usable after onCreateView, which assigns loadingView, tipsView and mBtnContainer. resId
     * is a drawable shown in place of the animation and res is a string resource for the tips
     * text. This method only ever makes buttons visible and never hides one again.
     */
    public void setLoadingViewBackground(int resId, int res, boolean needRefresh, boolean needCancel) {
        loadingDrawable.stop();
        loadingView.setBackgroundResource(resId);
        tipsView.setText(res);

        TextView refresh;
        if (needRefresh) {
            refresh = mBtnContainer.findViewById(IdRes.loading_retry);
            refresh.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(this);
            // With both buttons shown, retry takes the theme style beside the white cancel button;
            // on its own it takes the white style.
            if (needCancel) {
                TextStyles.applyThemeStyle(refresh);
            } else {
                TextStyles.applyWhiteStyle(refresh);
            }
        }
        if (needCancel) {
            refresh = mBtnContainer.findViewById(IdRes.loading_cancel);
            refresh.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(this);
            TextStyles.applyWhiteStyle(refresh);
        }

        // The container is hidden only when neither button is requested.
        mBtnContainer.setVisibility((needRefresh || needCancel) ? View.VISIBLE : View.GONE);
    }

    public void onFailed(final boolean needRefresh, final boolean needCancel) {
        // On the main thread the views are updated directly, with no posting.
        if (BackgroundExecutor.isMainThread()) {
            setLoadingViewBackground(DrawableRes.ic_loading_failed, ResourceIds.loading_failed, needRefresh, needCancel);
            return;
        }

        // Off the main thread with no activity from setParams, the failure state is never shown.
        if (activity != null) {
            activity.runOnUiThread(() -> {
                setLoadingViewBackground(DrawableRes.ic_loading_failed, ResourceIds.loading_failed, needRefresh, needCancel);
            });
        }
    }

    public void setReOperationListener(ReOperationListener listener) {
        this.listener = listener;
    }

    public interface ReOperationListener {
        void onCancel();

        void onRetry();
    }
}
