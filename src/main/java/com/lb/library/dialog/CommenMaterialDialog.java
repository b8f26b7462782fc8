/*
 * createCommenDialog copies a Builder's text, content view, buttons and cancel flags into a
 * CommenBaseDialog, calls create so the alert views exist, recolours title, message and buttons,
 * then applies the window style; showCommenDialog is the same followed by show. The Builder is a
 * plain holder of public fields that is read once at creation, so changing it later has no effect
 * on a dialog already made.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** An AppCompat alert dialog with a title, a message or content view and up to two buttons, styled from a Builder. */
public class CommenMaterialDialog {

    /** Creates the dialog without showing it. */
    public static CommenBaseDialog createCommenDialog(Activity activity, Builder builder) {
        CommenBaseDialog dialog = new CommenBaseDialog(activity);
        dialog.setTitle(builder.title);
        dialog.setMessage(builder.message);
        if (builder.contentView != null) {
            dialog.setView(builder.contentView);
        }
        // A null text leaves that button out, so a Builder with neither text gives a dialog
        // without buttons.
        if (builder.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText, builder.positiveListener);
        }
        if (builder.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText, builder.negativeListener);
        }
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // create inflates the AppCompat layout; before it, findViewById and getButton find
        // nothing, and setColor would skip every view.
        dialog.create();
        // A view that is absent comes back null, and setColor skips it because instanceof is false
        // for null.
        setColor(dialog.findViewById(androidx.appcompat.R.id.alertTitle), builder.titleColor, null);
        setColor(dialog.findViewById(android.R.id.message), builder.messageColor, null);
        setColor(dialog.getButton(DialogInterface.BUTTON_POSITIVE), builder.positiveTextColor, builder.positiveBackground);
        setColor(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), builder.negativeTextColor, builder.negativeBackground);
        setColor(dialog.getButton(DialogInterface.BUTTON_NEUTRAL), builder.neutralTextColor, builder.neutralBackground);
        // -10 keeps the theme's dialog width and -2 wraps the height; unlike CommenDialog,
        // hideNavigationBar comes from the Builder.
        dialog.setWindowStyle(builder.background, builder.dimAmount, builder.hideNavigationBar, -10, -2);
        return dialog;
    }

    public static CommenBaseDialog showCommenDialog(Activity activity, Builder builder) {
        CommenBaseDialog dialog = createCommenDialog(activity, builder);
        dialog.show();
        return dialog;
    }

    /** A colour of 0 keeps the theme's colour. */
    private static void setColor(View view, int color, Drawable background) {
        if (view instanceof TextView && color != 0) {
            ((TextView) view).setTextColor(color);
        }
        if (view instanceof Button && background != null) {
            view.setBackground(background);
        }
    }

    public static class Builder {
        public String title;
        public String message;
        public View contentView;
        public Drawable background;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        /**
         * Colour ints default to 0, which setColor reads as keeping the theme's colour.
         */
        public int positiveTextColor;
        public int negativeTextColor;
        public int neutralTextColor;
        public int titleColor;
        public int messageColor;
        /** The maker's frame layout for the dialog; AppCompat's alert layout frames it here. */
        public int layoutId;
        public Drawable positiveBackground;
        public Drawable negativeBackground;
        public Drawable neutralBackground;
        public float dimAmount = 0.5f;
        public boolean hideNavigationBar;

        /**
         * Returns a new Builder holding the field defaults above.
         */
        public static Builder create(Context context) {
            return new Builder();
        }
    }
}
