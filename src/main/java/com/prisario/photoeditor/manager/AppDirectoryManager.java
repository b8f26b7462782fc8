package com.prisario.photoeditor.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.lb.library.ApplicationHolder;

import java.io.File;
import java.util.Arrays;

import saveformat.SavePathHolder;

/**
 * Hands bitmaps between the editing screens in three slots: the original photo, its cut-out
 * (transparent background) and the working result of the last crop. A new original empties the
 * other two, a new cut-out empties the working slot.
 */
public class AppDirectoryManager {
    private static final AppDirectoryManager INSTANCE = new AppDirectoryManager();
    private volatile Bitmap original;
    private volatile Bitmap cutout;
    private volatile Bitmap working;
    private volatile String path;

    public static AppDirectoryManager getInstance() {
        return INSTANCE;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        original = bitmap;
        cutout = null;
        working = null;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        setOriginalBitmap(bitmap);
    }

    public Bitmap getOriginalBitmap() {
        return original;
    }

    public void setSegmentBitmap(Bitmap bitmap) {
        cutout = bitmap;
        working = null;
    }

    public void setSegmentedBitmap(Bitmap bitmap) {
        setSegmentBitmap(bitmap);
    }

    public Bitmap getCutoutBitmap() {
        return cutout;
    }

    public void setBitmap(Bitmap bitmap) {
        working = bitmap;
    }

    public void saveCropResult(Bitmap bitmap) {
        working = bitmap;
    }

    /**
     * The working bitmap, else the cut-out.
     */
    public Bitmap getBitmap() {
        return working != null ? working : cutout;
    }

    public Bitmap getEditBitmap() {
        return getBitmap();
    }

    /**
     * The working bitmap, else the original.
     */
    public Bitmap getSourceBitmap() {
        return working != null ? working : original;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoPath(String path) {
        this.path = path;
    }

    public void setImagePath(String path) {
        this.path = path;
    }

    public void setSourcePath(String path) {
        this.path = path;
    }

    /**
     * The index of the source photo's format, which the Auto output format keeps.
     */
    public int getSaveFormatIndex() {
        return Arrays.asList(SavePathHolder.extensions).indexOf(SavePathHolder.getExtension(path));
    }

    /**
     * A folder of that name in the app's external files, else internal files.
     */
    public String getDirectory(String name) {
        Context context = ApplicationHolder.getInstance().getContext();
        File root = context.getExternalFilesDir(null);
        return new File(root != null ? root : context.getFilesDir(), name).getAbsolutePath();
    }

    /**
     * Called by the editing screens on every stop, also when a screen that still reads the slots
     * opens over them: the slots stay, and a new original replaces them all.
     */
    public void clear() {
    }

    public void clearCache() {
        clear();
    }

    public void release() {
        clear();
    }
}
