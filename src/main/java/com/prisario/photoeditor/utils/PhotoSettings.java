/*
 * Typed access to app settings through a single eagerly created instance: each getter reads a key
 * with a default, and each setter writes that key. Accessors pass their keys as string literals,
 * so a getter and its setter share a setting only while both spell the key identically. Several
 * defaults are computed at read time from device memory, the current locale or the storage root,
 * so an unset setting can read differently on different devices. Guide and tip flags default to
 * true and read as shown until a setter stores false.
 */
package com.prisario.photoeditor.utils;

import android.text.TextUtils;

import com.lb.library.ApplicationHolder;

import preference.PreferenceHelper;
import preference.PreferenceStore;

public class PhotoSettings extends PreferenceHelper {
    /**
     * Created during class initialisation, and the private constructor leaves getInstance as the
     * only way to reach it.
     */
    private static final PhotoSettings instance = new PhotoSettings();
    private final String storagePathKey = "storage_path";
    private final String exportSizeKey = "export_size";
    private final String outputFormatKey = "output_format";
    private final String lastOpenPagerKey = "last_open_pager";
    private final String lastOpenAlbumKey = "last_open_album";
    private final String localLanguageKey = "local_language";
    private final String localCountryKey = "local_country";
    private final String selfieMirrorKey = "is_selfie_mirror";
    private final String showLongPressPhotoTipsKey = "is_show_long_press_photo_tips";
    private final String externalStorageLegacyKey = "is_external_storage_legacy";
    private final String showCutoutMaskGuide1Key = "is_show_cutout_mask_guide_1";
    private final String showCutoutMaskGuide2Key = "is_show_cutout_mask_guide_2";
    private final String showCutoutMaskGuide3Key = "is_show_cutout_mask_guide_3";
    private final String showCutoutMaskGuide4Key = "is_show_cutout_mask_guide_4";
    private final String showCutoutMaskGuide5Key = "is_show_cutout_mask_guide_5";
    private final String idPhotoCountryRegionKey = "id_photo_country_region";
    private final String backCameraKey = "is_back_camera";
    private final String autoAddClothesKey = "is_auto_add_clothes";
    private final String showSwitchCountryTipsKey = "is_show_switch_country_tips";
    private final String showTypeSettingTipsKey = "is_show_type_setting_tips";
    private final String showAdjustPhotosTipsKey = "is_show_adjust_photos_tips";
    private final String showSelectPhotosTipsKey = "is_show_select_photos_tips";
    private final String showDeleteRecentGuideKey = "is_show_delete_recent_guide";
    private final String showFirstLaunchGuideKey = "is_show_first_launch_guide";
    private final String currentMainPagerKey = "current_main_pager";

    private PhotoSettings() {
        super(new PreferenceStore());
    }

    public static PhotoSettings getInstance() {
        return instance;
    }

    /**
     * Defaults to true, so selfies read as mirrored until false is stored.
     */
    public boolean isSelfieMirror() {
        return getBoolean("is_selfie_mirror", true);
    }

    public boolean isShowAdjustPhotosTips() {
        return getBoolean("is_show_adjust_photos_tips", true);
    }

    /**
     * The five cutout mask guide flags use separate keys ending in 1 to 5, and each defaults to
     * true on its own.
     */
    public boolean isShowCutoutMaskGuide1() {
        return getBoolean("is_show_cutout_mask_guide_1", true);
    }

    public boolean isShowCutoutMaskGuide2() {
        return getBoolean("is_show_cutout_mask_guide_2", true);
    }

    public boolean isShowCutoutMaskGuide3() {
        return getBoolean("is_show_cutout_mask_guide_3", true);
    }

    public boolean isShowCutoutMaskGuide4() {
        return getBoolean("is_show_cutout_mask_guide_4", true);
    }

    public boolean isShowCutoutMaskGuide5() {
        return getBoolean("is_show_cutout_mask_guide_5", true);
    }

    public boolean isShowDeleteRecentGuide() {
        return getBoolean("is_show_delete_recent_guide", true);
    }

    public boolean isShowFirstLaunchGuide() {
        return getBoolean("is_show_first_launch_guide", true);
    }

    public boolean isShowTypeSettingTips() {
        return getBoolean("is_show_type_setting_tips", true);
    }

    public boolean isShowSelectPhotosTips() {
        return getBoolean("is_show_select_photos_tips", true);
    }

    public void setAutoAddClothes(boolean value) {
        putBoolean("is_auto_add_clothes", value);
    }

    /**
     * Writes the is_back_camera key, the same key that isFrontCamera reads.
     */
    public void setFrontCamera(boolean value) {
        putBoolean("is_back_camera", value);
    }

    public void setCurrentMainPager(int value) {
        putInt("current_main_pager", value);
    }

    /**
     * Stores the level that getExportPixelSize maps to a pixel size, not a pixel count.
     */
    public void setExportSize(int value) {
        putInt("export_size", value);
    }

    public void setExternalStorageLegacy(boolean value) {
        putBoolean("is_external_storage_legacy", value);
    }

    public void setIdPhotoCountryRegion(String str) {
        putString("id_photo_country_region", str);
    }

    public void setLastOpenAlbum(String str) {
        putString("last_open_album", str);
    }

    public void setLocalCountry(String str) {
        putString("local_country", str);
    }

    public void setLocalLanguage(String str) {
        putString("local_language", str);
    }

    public void setOutputFormat(int value) {
        putInt("output_format", value);
    }

    public void setSelfieMirror(boolean value) {
        putBoolean("is_selfie_mirror", value);
    }

    public void setShowAdjustPhotosTips(boolean value) {
        putBoolean("is_show_adjust_photos_tips", value);
    }

    public void setShowCutoutMaskGuide1(boolean value) {
        putBoolean("is_show_cutout_mask_guide_1", value);
    }

    public void setShowCutoutMaskGuide2(boolean value) {
        putBoolean("is_show_cutout_mask_guide_2", value);
    }

    public void setShowCutoutMaskGuide3(boolean value) {
        putBoolean("is_show_cutout_mask_guide_3", value);
    }

    public void setShowCutoutMaskGuide4(boolean value) {
        putBoolean("is_show_cutout_mask_guide_4", value);
    }

    public void setShowCutoutMaskGuide5(boolean value) {
        putBoolean("is_show_cutout_mask_guide_5", value);
    }

    public void setShowDeleteRecentGuide(boolean value) {
        putBoolean("is_show_delete_recent_guide", value);
    }

    public void setShowFirstLaunchGuide(boolean value) {
        putBoolean("is_show_first_launch_guide", value);
    }

    public void setShowTypeSettingTips(boolean value) {
        putBoolean("is_show_type_setting_tips", value);
    }

    public void setShowLongPressPhotoTips(boolean value) {
        putBoolean("is_show_long_press_photo_tips", value);
    }

    public void setShowSelectPhotosTips(boolean value) {
        putBoolean("is_show_select_photos_tips", value);
    }

    public void setStoragePath(String str) {
        putString("storage_path", str);
    }

    public int getExportSize() {
        // Defaults to 2 on large-memory devices and 1 otherwise, the same default that
        // getExportPixelSize uses.
        return getInt("export_size", LowMemoryChecker.getInstance().isLargeMemory() ? 2 : 1);
    }

    public String getIdPhotoCountryRegion() {
        // Defaults to the country code of the application's current configuration locale.
        return getString("id_photo_country_region", ApplicationHolder.getInstance().getApplication().getResources().getConfiguration().locale.getCountry());
    }

    public String getLastOpenAlbum() {
        return getString("last_open_album", "");
    }

    public String getLocalCountry() {
        return getString("local_country", "");
    }

    public String getLocalLanguage() {
        return getString("local_language", "");
    }

    public int getOutputFormat() {
        return getInt("output_format", 1);
    }

    /**
     * Maps the export level to pixels, with a smaller value on devices that are not large-memory:
     * 0 gives 960 or 480, 1 gives 1080 or 640, and any other value, including the default 2, gives
     * 1920 or 1080. Example: a large-memory device with nothing stored reads level 2 and returns
     * 1920, while a low-memory device reads level 1 and returns 640.
     */
    public int getExportPixelSize() {
        boolean isLargeMemory = LowMemoryChecker.getInstance().isLargeMemory();
        int exportSize = getInt("export_size", isLargeMemory ? 2 : 1);
        if (exportSize == 0) {
            return isLargeMemory ? 960 : 480;
        } else if (exportSize != 1) {
            return isLargeMemory ? 1920 : 1080;
        } else {
            return isLargeMemory ? 1080 : 640;
        }
    }

    /**
     * Falls back to the Pictures folder under the external storage root both when nothing is
     * stored and when an empty string was stored.
     */
    public String getStoragePath() {
        String str = StoragePaths.externalStorageRoot;
        String path = getString("storage_path", str.concat("/Pictures"));
        if (TextUtils.isEmpty(path)) {
            return str.concat("/Pictures");
        }
        return path;
    }

    public boolean isAutoAddClothes() {
        // Defaults to false, unlike the tip flags, so this reads true only after
        // setAutoAddClothes(true).
        return getBoolean("is_auto_add_clothes", false);
    }

    public boolean isFrontCamera() {
        // Reads the key named for the back camera and defaults to true when nothing is stored.
        return getBoolean("is_back_camera", true);
    }

    /**
     * Defaults to true until setExternalStorageLegacy stores a value.
     */
    public boolean isExternalStorageLegacy() {
        return getBoolean("is_external_storage_legacy", true);
    }
}
