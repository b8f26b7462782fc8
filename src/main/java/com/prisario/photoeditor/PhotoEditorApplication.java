package com.prisario.photoeditor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.play.core.splitcompat.SplitCompat;
import com.lb.library.ApplicationHolder;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.StoragePaths;

import java.util.Locale;

import idphoto.IdPhotoManager;

/**
 * The app's process: holds the application and its live activities for ApplicationHolder (which
 * also gives the preferences their context), picks the storage root, applies the saved language
 * and points the catalogue at the current country. Ads start in WelcomeActivity; the billing
 * state is AppConfig's, unpaid until the billing service reports a purchase.
 */
public class PhotoEditorApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The clothes module (auto_add_clothes) is delivered on demand.
        SplitCompat.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHolder.getInstance().init(this);
        StoragePaths.refreshStoragePath(this);
        String language = PhotoSettings.getInstance().getLocalLanguage();
        if (!TextUtils.isEmpty(language)) {
            Locale.setDefault(new Locale(language, PhotoSettings.getInstance().getLocalCountry()));
        }
        IdPhotoManager.getInstance().setCountry(PhotoSettings.getInstance().getIdPhotoCountryRegion());
    }
}
