/*
 * Dialog base for BaseActivity hosts. It returns 0 for window animations and uses the shared
 * dialog background drawable from TextStyles.
 */
package com.prisario.photoeditor.base;

import android.graphics.drawable.Drawable;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.utils.TextStyles;

public class BaseDialog extends BDialog<BaseActivity> {
    @Override
    protected int getWindowAnimations() {
        return 0;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return TextStyles.getDialogDrawable(mActivity);
    }
}
