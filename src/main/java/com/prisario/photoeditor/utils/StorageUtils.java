/*
 * Storage helpers that delete the app's scratch folders and report the free space where app files
 * are stored.
 */
package com.prisario.photoeditor.utils;

import android.os.Environment;
import android.os.StatFs;

import com.lb.library.FileUtils;

import java.io.File;

public abstract class StorageUtils {

    public static void clearTempFiles() {
        // Removes the Temp, Crop, Cutout and Cutout_Edit folders resolved by StoragePaths.
        FileUtils.deleteFile(new File(StoragePaths.resolveStoragePath("Temp")));
        FileUtils.deleteFile(new File(StoragePaths.resolveStoragePath("Crop")));
        FileUtils.deleteFile(new File(StoragePaths.resolveStoragePath("Cutout")));
        FileUtils.deleteFile(new File(StoragePaths.resolveStoragePath("Cutout_Edit")));
    }

    /**
     * Returns free bytes, or -2 while media is being checked, -3 if StatFs fails and -1 for any
     * other unmounted state.
     */
    public static long getAvailableStorage() {
        long blockSize;
        long availableBlocks;
        String storageState = Environment.getExternalStorageState();

        if (Environment.MEDIA_CHECKING.equals(storageState)) {
            return -2L;
        }

        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            try {
                // 取得sdcard文件路径
                StatFs statFs = new StatFs(StoragePaths.storageRootPath);
                availableBlocks = statFs.getAvailableBlocksLong();
                blockSize = statFs.getBlockSizeLong();
            } catch (Exception e) {
                e.printStackTrace();
                return -3L;
            }
            // 获取可用存储空间
            return availableBlocks * blockSize;
        }
        return -1L;
    }

}
