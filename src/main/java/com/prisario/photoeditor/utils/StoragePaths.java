/*
 * Chooses the root folder that file paths are built on. App storage is used when PhotoTypeNames
 * says so or when legacy external storage is off; otherwise a PhotoEditor folder under external
 * storage. On Android 11 and later that folder also needs storage permission, without which the
 * code falls back to app storage and clears the legacy flag. refreshStoragePath must run before
 * resolveStoragePath for the choice to apply.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.lb.library.FileUtils;

public abstract class StoragePaths {

    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Starts as the bare external root, which has no trailing separator, until refreshStoragePath
     * runs.
     */
    public static String storageRootPath = externalStorageRoot;
    public static String assetRootUrl = "file:///android_asset/";

    public static void refreshStoragePath(Context context) {
        if (PhotoTypeNames.shouldUseAppStorage(context)) {
            storageRootPath = FileUtils.getAppStoragePath();
            PhotoSettings.getInstance().setExternalStorageLegacy(false);
            return;
        }
        if (PhotoSettings.getInstance().isExternalStorageLegacy()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (PermissionHelper.hasStoragePermission(context)) {
                    storageRootPath = externalStorageRoot.concat("/PhotoEditor/");
                } else {
                    storageRootPath = FileUtils.getAppStoragePath();
                    PhotoSettings.getInstance().setExternalStorageLegacy(false);
                }
            } else {
                storageRootPath = externalStorageRoot.concat("/PhotoEditor/");
            }
        } else {
            storageRootPath = FileUtils.getAppStoragePath();
        }
    }

    /**
     * No separator is inserted, so the root must end with one; "/PhotoEditor/" plus "Temp" gives
     * ".../PhotoEditor/Temp".
     */
    public static String resolveStoragePath(String relativePath) {
        return storageRootPath.concat(relativePath);
    }
}
