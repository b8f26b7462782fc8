package com.prisario.photoeditor.manager;

import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * What the photo picker does with the chosen photos; it travels to the picker inside its
 * parameters, so it is parcelable.
 */
public interface IPhotoSelectListener extends Parcelable {
    void onPhotoSelected(PhotoSelectActivity activity, boolean useCamera, int functionType, List<Photo> photos);
}
