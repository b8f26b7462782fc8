package com.prisario.photoeditor.adapter;

import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * The picker side of PhotoSelectAdapter: the photos picked so far, and a tap on one's action.
 */
public interface PhotoSelectCallback {
    List<Photo> getPhotos();

    void onPhotoActionClick(int position);
}
