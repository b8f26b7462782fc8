/*
 * Shows the camera tips layout, and its back button leaves the screen the same way as the system
 * back key.
 */
package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.view.View;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.base.BaseActivity;

/**
 * Tips for taking an ID photo with the camera.
 */
public class CameraHelpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_help;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.camera_help_back).setOnClickListener(v -> onBackPressed());
    }
}
