/*
 * Thin static helper that returns a string resource looked up through the given context.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;

public class ResourceUtils {

    public static String getString(Context context, int id) {
        return context.getString(id);
    }
}
