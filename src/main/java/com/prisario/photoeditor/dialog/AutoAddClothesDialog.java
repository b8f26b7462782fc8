/*
 * Loading dialog that shows an animated LoadingDrawable behind the loading view and keeps a
 * reference to a tips text view. It cannot be dismissed by an outside touch, and it hides the
 * navigation bar whenever the host activity does.
 */
package com.prisario.photoeditor.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.photoeditor.base.BaseDialog;

import loading.LoadingDrawable;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

public class AutoAddClothesDialog extends BaseDialog {

    private View loadingView;
    private LoadingDrawable loadingDrawable;
    private TextView tipsView;

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public boolean isNavigationBarsHidden() {
        return mActivity.hideNavigationBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout params from XML are not
        // resolved against a container.
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.dialogAutoAddClothes, null);
        this.loadingView = view.findViewById(IdRes.loadingView);
        loadingDrawable = new LoadingDrawable();
        loadingView.setBackground(loadingDrawable);
        this.tipsView = view.findViewById(IdRes.tipsView);
        // The animation starts as soon as the view is created, once the drawable is set as the
        // background.
        loadingDrawable.start();
        return view;
    }


}
