package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the language chosen in the settings: wrap gives a Context in that locale, restart
 * starts the app's task anew so that every screen takes it.
 */
public final class ActivityRestarter {

    private ActivityRestarter() {
    }

    /** The context itself while the system language is chosen (an empty setting). */
    public static Context wrap(Context context) {
        String language = PhotoSettings.getInstance().getLocalLanguage();
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Locale locale = new Locale(language, PhotoSettings.getInstance().getLocalCountry());
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static void restart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            intent = new Intent(activity, activity.getClass());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
