/*
 * Static helpers open the photo picker activity with its parameters. The single shared instance
 * keeps a synchronized list of photos, newest first.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens the photo picker, and keeps the photos the app saved since the picker's list was read.
 */
public class PhotoListManager {
    private static final PhotoListManager INSTANCE = new PhotoListManager();
    /**
     * Wrapped with Collections.synchronizedList, so single adds from different threads don't
     * corrupt the list.
     */
    private final List<Photo> savedPhotos = Collections.synchronizedList(new ArrayList<>());

    public static PhotoListManager getInstance() {
        return INSTANCE;
    }

    public static void openPhotoSelect(Activity activity, int requestCode, PhotoSelectParams params) {
        PhotoSelectActivity.openActivity(activity, requestCode, params);
    }

    /**
     * Alias of openPhotoSelect; both forward to PhotoSelectActivity.openActivity unchanged.
     */
    public static void selectPhotos(Activity activity, int requestCode, PhotoSelectParams params) {
        openPhotoSelect(activity, requestCode, params);
    }

    public void addPhoto(Photo photo) {
        // Index 0 keeps the list newest first. The same photo added twice appears twice, since
        // nothing checks for duplicates.
        savedPhotos.add(0, photo);
    }
}
