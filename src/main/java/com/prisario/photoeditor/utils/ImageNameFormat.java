/*
 * Returns a fresh formatter on every call, producing names of the form IMG_yyyyMMdd_HHmmss in the
 * default locale.
 */
package com.prisario.photoeditor.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class ImageNameFormat {

    public static SimpleDateFormat createFormatter() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
    }
}
