/*
 * Checks a stored flag, and if the policy was accepted before, reports acceptance without showing
 * anything. Otherwise it builds an alert whose message ends with a tappable link to the policy
 * page. Agreeing stores the flag and reports 0; declining, or cancelling when that is allowed,
 * reports 1. Every report goes through answer(), which does nothing without a listener.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prisario.photoeditor.R;

/**
 * Asks the user to accept the privacy policy, once: the answer goes to the listener, and an
 * acceptance is kept, so later starts report it at once without asking again.
 */
public class PrivacyDialog {
    /**
     * The preferences file and key that hold the acceptance.
     */
    private static final String PREFS = "privacy";
    private static final String KEY_ACCEPTED = "accepted";

    public static void show(final Activity activity, final PrivacyConfig config) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_ACCEPTED, false)) {
            // Reported before show() returns, with no dialog.
            answer(config, 0);
            return;
        }
        SpannableStringBuilder message = new SpannableStringBuilder(activity.getString(R.string.privacy_dialog_message));
        message.append("\n\n");
        // Where the link text begins; the clickable span covers from here to the end of the
        // message.
        int start = message.length();
        message.append(activity.getString(R.string.privacy_dialog_policy));
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the policy page from the bundled asset files; pageUrl() picks the Chinese
                // or default one.
                PrivacyPolicyActivity.open(activity, new PrivacyParams().setLocalFile("AppPrivacy.html")
                        .setLocalFileCn("AppPrivacy_cn.html").setTitle(activity.getString(R.string.privacy_dialog_policy)));
            }
        }, start, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Cancelable only when not forced; back or an outside tap then cancels, and the cancel
        // listener reports 1.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_dialog_title)
                .setMessage(message)
                .setCancelable(!config.forceShow)
                .setPositiveButton(R.string.privacy_dialog_agree, (d, which) -> {
                    prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
                    answer(config, 0);
                })
                .setNegativeButton(R.string.privacy_dialog_decline, (d, which) -> answer(config, 1))
                .setOnCancelListener(d -> answer(config, 1))
                .create();
        // The message view is looked up after show(); the link movement method is what lets the
        // span respond to taps.
        dialog.show();
        TextView text = dialog.findViewById(android.R.id.message);
        if (text != null) {
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static void answer(PrivacyConfig config, int type) {
        // Without a listener the answer is dropped, but an acceptance is still stored.
        if (config.listener != null) {
            config.listener.onResult(type);
        }
    }
}
