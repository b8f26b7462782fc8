/*
 * Builds the ImageInfo metadata for an image about to be saved and converts it into two records
 * used after saving: a Photo for the in-app list and ContentValues for MediaStore. createImageInfo
 * takes its dimensions from a Bitmap in memory. createImageInfoFromFile chooses the extension from
 * settings or the source file and reads the dimensions from the source file's header. Both name
 * the file from the current time plus an optional suffix and create the folder if missing. Both
 * set a relative path only under the same condition toContentValues checks, so it is present
 * whenever it is written.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ImageNameFormat;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.lb.library.OpenPrintTask;
import com.lb.library.FileUtils;

import java.io.File;
import java.util.List;

import device.PadUtils;
import saveformat.SavePathHolder;

public abstract class OutputHelper {

    public static ContentValues toContentValues(ImageInfo imageInfo) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageInfo.getDisplayName());
        values.put(MediaStore.Images.Media.MIME_TYPE, imageInfo.getMimeType());
        values.put(MediaStore.Images.ImageColumns.WIDTH, imageInfo.getWidth());
        values.put(MediaStore.Images.ImageColumns.HEIGHT, imageInfo.getHeight());
        // MediaStore date columns hold seconds, so the millisecond time is divided by 1000; for
        // example 5000 ms becomes 5.
        values.put(MediaStore.Images.Media.DATE_ADDED, imageInfo.getDate() / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, imageInfo.getDate() / 1000);
        // On Android R and later, unless needScopedStorage is true, the image is located by
        // RELATIVE_PATH; otherwise the absolute path goes into the DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !needScopedStorage()) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, imageInfo.getRelativePath());
        } else {
            values.put(MediaStore.Images.Media.DATA, imageInfo.getPath());
        }
        return values;
    }

    public static Photo toPhoto(ImageInfo imageInfo) {
        Photo photo = new Photo();
        // The id is the hash of the lower-cased path, so two paths differing only in letter case
        // give the same id; the bucket id below is derived the same way from the folder.
        photo.setId(imageInfo.getPath().toLowerCase().hashCode());
        photo.setData(imageInfo.getPath());
        photo.setDateTaken(imageInfo.getDate());
        photo.setLastModify(imageInfo.getDate());
        photo.setBucketId(imageInfo.getFolder().toLowerCase().hashCode());
        // The bucket name is the folder's last path segment, e.g. "Edit" for
        // "/storage/emulated/0/Pictures/Edit".
        String bucketName = new File(imageInfo.getFolder()).getName();
        photo.setBucketName(bucketName);
        photo.setWidth(imageInfo.getWidth());
        photo.setHeight(imageInfo.getHeight());
        return photo;
    }

    /**
     * Strips the storage-volume root from path: with root "/storage/emulated/0" and path
     * "/storage/emulated/0/Pictures/Edit" the result is "Pictures/Edit". If several roots match,
     * the last in the list wins. If none matches, the standard Pictures directory name is
     * returned; this includes a path equal to a root, since the root is compared with a separator
     * appended.
     */
    private static String getRelativePath(Context context, String path) {
        List<String> volumeNames = FileUtils.getStoragePaths(context);
        String relativePath = null;
        for (String point : volumeNames) {
            point = point + File.separator;
            if (path.startsWith(point)) {
                relativePath = path.substring(point.length());
            }
        }
        if (relativePath == null) {
            relativePath = Environment.DIRECTORY_PICTURES;
        }
        return relativePath;
    }

    public static ImageInfo createImageInfo(Context context, Bitmap bitmap, String folder, String ext, String newFileName) {
        long date = System.currentTimeMillis();
        String fileName;
        if (OpenPrintTask.isEmpty(newFileName)) {
            // The name is the formatted timestamp plus "." and ext, or, when newFileName is given,
            // the timestamp, "_", newFileName, "." and ext.
            fileName = ImageNameFormat.createFormatter().format(date).concat("." + ext);
        } else {
            fileName = ImageNameFormat.createFormatter().format(date).concat("_" + newFileName).concat("." + ext);
        }
        if (folder == null) {
            folder = PhotoSettings.getInstance().getStoragePath();
        }
        // The folder is created on demand so an output stream can later be opened at filePath.
        if (!new File(folder).exists()) {
            new File(folder).mkdirs();
        }
        String filePath = folder.concat("/" + fileName);
        ImageInfo imageInfo = new ImageInfo();

        imageInfo.setDisplayName(fileName);
        // extensions[0] and extensions[1] map to JPEG, extensions[2] to PNG, and any other
        // extension to WebP.
        if (ext.equals(SavePathHolder.extensions[0]) || ext.equals(SavePathHolder.extensions[1])) {
            imageInfo.setMimeType("image/jpeg");
        } else {
            if (SavePathHolder.extensions[2].equals(ext)) {
                imageInfo.setMimeType("image/png");
            } else {
                imageInfo.setMimeType("image/webp");
            }
        }
        imageInfo.setWidth(bitmap.getWidth());
        imageInfo.setHeight(bitmap.getHeight());
        imageInfo.setDate(date);
        imageInfo.setFolder(folder);
        imageInfo.setPath(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !needScopedStorage()) {
            String relativePath = getRelativePath(context, folder);
            imageInfo.setRelativePath(relativePath);
        }
        return imageInfo;
    }

    public static ImageInfo createImageInfoFromFile(Context context, String pathName, String folder, String ext, String newFileName) {
        long date = System.currentTimeMillis();
        // With no extension given, the output-format setting decides. 0 keeps the source file's
        // extension, falling back to extensions[0] when it has none. 1 uses extensions[0], 2 uses
        // extensions[2], and any other value uses extensions[3].
        if (TextUtils.isEmpty(ext)) {
            int setFormat = PhotoSettings.getInstance().getOutputFormat();
            if (setFormat == 0) {
                if (!TextUtils.isEmpty(pathName)) {
                    ext = SavePathHolder.getExtension(pathName);
                }
                if (TextUtils.isEmpty(ext)) {
                    ext = SavePathHolder.extensions[0];
                }
            } else if (setFormat == 1) {
                ext = SavePathHolder.extensions[0];
            } else if (setFormat == 2) {
                ext = SavePathHolder.extensions[2];
            } else {
                ext = SavePathHolder.extensions[3];
            }
        }

        String fileName;
        if (OpenPrintTask.isEmpty(newFileName)) {
            fileName = ImageNameFormat.createFormatter().format(date).concat("." + ext);
        } else {
            fileName = ImageNameFormat.createFormatter().format(date).concat("_" + newFileName).concat("." + ext);
        }
        if (folder == null) {
            folder = PhotoSettings.getInstance().getStoragePath();
        }
        if (!new File(folder).exists()) {
            new File(folder).mkdirs();
        }
        String filePath = folder.concat("/" + fileName);
        ImageInfo imageInfo = new ImageInfo();

        imageInfo.setDisplayName(fileName);
        if (ext.equals(SavePathHolder.extensions[0]) || ext.equals(SavePathHolder.extensions[1])) {
            imageInfo.setMimeType("image/jpeg");
        } else {
            if (SavePathHolder.extensions[2].equals(ext)) {
                imageInfo.setMimeType("image/png");
            } else {
                imageInfo.setMimeType("image/webp");
            }
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the header is decoded, so width and height are read without loading pixels; if the
        // file cannot be decoded they come out as -1.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);
        imageInfo.setWidth(opts.outWidth);
        imageInfo.setHeight(opts.outHeight);
        imageInfo.setDate(date);
        imageInfo.setFolder(folder);
        imageInfo.setPath(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !needScopedStorage()) {
            String relativePath = getRelativePath(context, folder);
            imageInfo.setRelativePath(relativePath);
        }
        return imageInfo;
    }

    /**
     * Returns PadUtils.isPad(); when true, the R-and-later relative-path branches are skipped in
     * favour of absolute paths.
     */
    public static boolean needScopedStorage() {
        return PadUtils.isPad();
    }
}
