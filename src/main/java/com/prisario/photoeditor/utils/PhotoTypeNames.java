package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;

/**
 * ID photo titles are stored by the entry name of their string resource (for example
 * "idPhotos_social_instagram"), so a stored title still shows in the current language. This
 * turns ids into names and names back into ids and text.
 */
public class PhotoTypeNames {

    public static String getResourceName(Context context, int stringId) {
        return context.getResources().getResourceEntryName(stringId);
    }

    /** 0 when no string has this name. */
    public static int getStringId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /** The localized text of a stored title; a title that is no resource name is shown as is. */
    public static String getName(Context context, String name) {
        int id = getStringId(context, name);
        return id != 0 ? context.getString(id) : (name == null ? "" : name);
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** The screen at full brightness stands in for a flash with the front camera. */
    public static void setFlashScreen(Activity activity, boolean on) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = on ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }

    /** Android 10 without legacy storage can't write the shared folder by path. */
    public static boolean shouldUseAppStorage(Context context) {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }
}
