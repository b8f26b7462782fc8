/*
 * Builds the dialog shown when a permission request needs the user's confirmation. It uses a
 * settings-style text layout when the denial is permanent and an icon layout otherwise. Both
 * variants start from a builder that cannot be cancelled, so the user has to press a button. Each
 * button's listener class forwards to one of the static click methods here, which pass the dialog
 * and a button constant to the caller's yes or no callback. The requestCode given at construction
 * picks the message and the icon; codes other than 144 and 145 keep the layout's own defaults.
 */
package com.prisario.photoeditor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import com.prisario.photoeditor.utils.TextStyles;
import com.lb.library.SdkUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionDialogProvider;

public class PermissionDialogBuilder implements PermissionDialogProvider {

    /**
     * Picks the message text and the icon in both builders; it is set once and never changed.
     */
    private final int requestCode;

    public PermissionDialogBuilder(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public Dialog createDialog(Activity activity, boolean permanent, DialogInterface.OnClickListener yesRunnable, DialogInterface.OnClickListener noRunnable) {
        // A true permanent flag gives the settings layout with its numbered steps; false gives the
        // icon request layout.
        if (permanent) {
            return buildTextDialog(activity, yesRunnable, noRunnable);
        }
        return buildIconDialog(activity, yesRunnable, noRunnable);
    }


    private Dialog buildTextDialog(Activity activity, DialogInterface.OnClickListener yesRunnable, DialogInterface.OnClickListener noRunnable) {
        CommenMaterialDialog.Builder builder = createBaseBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // contentView must be set before createCommenDialog so the dialog is built around this
        // inflated view. The buttons are wired afterwards because their listeners need the created
        // dialog.
        View dialogView = builder.contentView = inflater.inflate(LayoutRes.dialog_permission_settings, null);
        CommenBaseDialog dialog = CommenMaterialDialog.createCommenDialog(activity, builder);
        TextView button1 = dialogView.findViewById(IdRes.btn_positive);
        button1.setOnClickListener(new DialogPositiveListener(yesRunnable, dialog));
        TextStyles.applyWhiteStyle(button1);
        TextView button0 = dialogView.findViewById(IdRes.btn_negative);
        button0.setOnClickListener(new DialogNegativeListener(noRunnable, dialog));
        TextStyles.applyGrayStyle(button0);

        TextView txtNotify = dialogView.findViewById(IdRes.permission_message);

        TextView txtNotifyStep2 = dialogView.findViewById(IdRes.permission_step2);
        TextView txtNotifyStep3 = dialogView.findViewById(IdRes.permission_step3);
        TextView txtNotifyStep4 = dialogView.findViewById(IdRes.permission_step4);

        // On API 33 (TIRAMISU) and above, code 144 switches to the API 33 message and shows steps
        // 2 to 4. Below API 33 only the message changes, so the steps keep their layout
        // visibility.
        if (requestCode == 144) {
            if (SdkUtil.isAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                txtNotify.setText(ResourceIds.permission_message_api33);
                txtNotifyStep2.setVisibility(View.VISIBLE);
                txtNotifyStep3.setVisibility(View.VISIBLE);
                txtNotifyStep4.setVisibility(View.VISIBLE);
            } else {
                txtNotify.setText(ResourceIds.permission_settings_message);
            }
        } else if (requestCode == 145) {
            // Code 145 uses the alternate settings message on every API level.
            txtNotify.setText(ResourceIds.permission_settings_message_alt);
        }

        return dialog;
    }

    private CommenMaterialDialog.Builder createBaseBuilder(Activity activity) {
        CommenMaterialDialog.Builder builder = TextStyles.createMaterialDialog(activity);
        // Neither the back press nor an outside tap closes these dialogs, which leaves the two
        // buttons as the only exits handled here.
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        return builder;
    }

    private Dialog buildIconDialog(Activity activity, DialogInterface.OnClickListener yesRunnable, DialogInterface.OnClickListener noRunnable) {
        CommenMaterialDialog.Builder builder = createBaseBuilder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = builder.contentView = inflater.inflate(LayoutRes.dialog_permission_request, null);
        CommenBaseDialog dialog = CommenMaterialDialog.createCommenDialog(activity, builder);
        TextView button1 = dialogView.findViewById(IdRes.btn_positive);
        button1.setOnClickListener(new IconDialogPositiveListener(yesRunnable, dialog));
        TextStyles.applyWhiteStyle(button1);
        TextView button0 = dialogView.findViewById(IdRes.btn_negative);
        button0.setOnClickListener(new IconDialogNegativeListener(noRunnable, dialog));
        TextStyles.applyGrayStyle(button0);

        ImageView imgIcon = dialogView.findViewById(IdRes.permission_icon);
        TextView txtNotify = dialogView.findViewById(IdRes.permission_message);

        // Code 144 gets ic_permission and a message that depends on the API level; code 145 gets
        // the alternate icon and message; any other code changes neither.
        if (requestCode == 144) {
            imgIcon.setImageResource(DrawableRes.ic_permission);
            if (SdkUtil.isAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                txtNotify.setText(ResourceIds.permission_message_api33);
            } else {
                txtNotify.setText(ResourceIds.permission_request_message);
            }
        } else if (requestCode == 145) {
            imgIcon.setImageResource(DrawableRes.ic_permission_alt);
            txtNotify.setText(ResourceIds.permission_request_message_alt);
        }

        return dialog;
    }


    public static void negativeClick(DialogInterface.OnClickListener noRunnable, CommenBaseDialog dialog, View view) {
        // Passes the dialog and BUTTON_NEGATIVE to the callback. Nothing here dismisses the
        // dialog, so closing it is left to the callback.
        noRunnable.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    public static void positiveClick(DialogInterface.OnClickListener yesRunnable, CommenBaseDialog dialog, View view) {
        // Same as negativeClick, but with BUTTON_POSITIVE.
        yesRunnable.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }


    public static void positiveClickWithIcon(DialogInterface.OnClickListener yesRunnable, CommenBaseDialog dialog, View view) {
        // Identical to positiveClick; the icon layout has its own entry point.
        yesRunnable.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    public static void negativeClickWithIcon(DialogInterface.OnClickListener noRunnable, CommenBaseDialog dialog, View view) {
        // Identical to negativeClick.
        noRunnable.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }


}
