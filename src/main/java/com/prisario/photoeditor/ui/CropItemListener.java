package com.prisario.photoeditor.ui;

import android.widget.FrameLayout;

import com.prisario.photoeditor.manager.data.IDPhotoEntity;

/**
 * Told which size spec was picked in the crop-size dialog, with the category button it came from.
 */
public interface CropItemListener {
    void onCropItemSelected(IDPhotoEntity entity, FrameLayout categoryView);
}
