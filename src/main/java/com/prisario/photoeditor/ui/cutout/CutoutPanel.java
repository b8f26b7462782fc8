package com.prisario.photoeditor.ui.cutout;

import android.view.View;

/**
 * A tool panel of the cut-out screen: its view, and the hooks run when it is shown or hidden.
 */
public abstract class CutoutPanel {

    public abstract View getRootView();

    public abstract void onShow();

    public abstract void onHide();
}
