/*
 * Static helpers for path strings: turning them into File objects, splitting out the name, parent
 * folder name or extension, and testing for existence or an .svg or .tif suffix. Null or empty
 * input gives null, an empty name, false or the default extension jpg rather than throwing.
 */
package com.prisario.photoeditor.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public abstract class FileUtils {
    @Nullable
    public static File toFile(String file) {
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        return new File(file);
    }

    @NonNull
    public static String getFileName(String file, boolean displayExtension) {
        // 获取源文件文件名的合法性判断
        if (TextUtils.isEmpty(file)) {
            return "";
        }

        String returnFileName = file;
        // Splits on '/' only; "/a/b/photo.final.jpg" with displayExtension false becomes
        // "photo.final", since only the last dot is cut.
        int index = returnFileName.lastIndexOf("/");
        if (index != -1) {
            returnFileName = returnFileName.substring(index + 1);
        }
        if (!displayExtension) {
            index = returnFileName.lastIndexOf(".");
            if (index != -1) {
                returnFileName = returnFileName.substring(0, index);
            }
        }
        return returnFileName;
    }

    public static String getParentName(String file) {
        if (!TextUtils.isEmpty(file)) {
            String fileParentStr = new File(file).getParent();
            if (fileParentStr == null) {
                return null;
            }
            // Keeps the last segment of the parent, so "/a/b/c.jpg" gives "b"; a file directly
            // under the root gives an empty string.
            return fileParentStr.substring(fileParentStr.lastIndexOf(File.separator) + 1);
        }
        return null;
    }

    @NonNull
    public static String getExtension(String file) {
        if (TextUtils.isEmpty(file)) {
            return "jpg";
        }

        String fileName = file;
        int index = file.lastIndexOf("/");
        if (index != -1) {
            fileName = file.substring(index + 1);
        }
        // The dot is searched for only in the name part, so "a.b/c" returns jpg and "x." returns
        // an empty string.
        index = fileName.lastIndexOf(".");
        if (index != -1) {
            return fileName.substring(index + 1);
        }
        return "jpg";
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean pathExists(String path) {
        return fileExists(toFile(path));
    }

    /**
     * These suffix tests ignore case: "a.SVG" matches, while a ".tiff" name does not satisfy
     * isTifFile.
     */
    public static boolean isSvgFile(String file) {
        return !TextUtils.isEmpty(file) && file.toLowerCase().endsWith(".svg");
    }

    public static boolean isTifFile(String file) {
        return !TextUtils.isEmpty(file) && file.toLowerCase().endsWith(".tif");
    }
}
