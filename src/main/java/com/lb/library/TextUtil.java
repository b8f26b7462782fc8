/*
 * Reads a TextView's text as a String, treating null text as empty, optionally trimmed.
 */
package com.lb.library;

import android.widget.TextView;

public class TextUtil {

    public static String getText(TextView view, boolean trim) {
        String text = view.getText() == null ? "" : view.getText().toString();
        return trim ? text.trim() : text;
    }
}
