package com.lb.library.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/** Builds the dialog that asks for a permission; permanent is true after a lasting denial. */
public interface PermissionDialogProvider {
    Dialog createDialog(Activity activity, boolean permanent, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no);
}
