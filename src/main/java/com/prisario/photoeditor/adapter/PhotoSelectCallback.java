package com.prisario.photoeditor.adapter;

import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/** What PhotoSelectAdapter asks of its screen: the chosen photos, and a tap on one's action. */
public interface PhotoSelectCallback {
    List<Photo> getPhotos();

    void onPhotoActionClick(int position);
}
