/*
 * Runs a face-checked capture screen on CameraX through FaceCameraHelper. bindView starts the
 * helper with this activity as surface provider and capture callback. The preview surface goes to
 * CameraX once there is both a surface request and a valid SurfaceView surface. The shutter sets
 * capturing and asks for a face check. A successful check takes the picture; a failed check or
 * failed picture clears capturing so the shutter works again; a saved picture ends the screen with
 * its path.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.core.content.ContextCompat;

import com.lb.library.ToastUtils;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.utils.FaceCameraHelper;

/**
 * The camera screen of BaseActivity.openCustomCamera: a preview, and a shutter that first checks
 * that one face is in the frame, then takes the picture and returns its path under
 * key_camera_result_photo with RESULT_OK.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
        Preview.SurfaceProvider, FaceCameraHelper.FaceCaptureCallback {
    private final FaceCameraHelper cameraHelper = new FaceCameraHelper();
    private SurfaceView previewView;
    private SurfaceRequest surfaceRequest;
    private TextView tipsText;
    private View captureButton;
    private View flashButton;
    /**
     * True from a shutter press until the face check or the picture fails, or the screen ends; it
     * blocks a second capture in the meantime.
     */
    private boolean capturing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        previewView = view.findViewById(R.id.camera_preview);
        previewView.getHolder().addCallback(this);
        tipsText = view.findViewById(R.id.camera_tips);
        captureButton = view.findViewById(R.id.camera_capture);
        captureButton.setOnClickListener(this);
        flashButton = view.findViewById(R.id.camera_flash);
        flashButton.setOnClickListener(this);
        view.findViewById(R.id.camera_close).setOnClickListener(this);
        view.findViewById(R.id.camera_switch).setOnClickListener(this);
        view.findViewById(R.id.camera_help).setOnClickListener(this);
        // BaseActivity.openCustomCamera opens this screen once the camera permission is granted.
        try {
            cameraHelper.startFaceDetection(this, this, this, this);
        } catch (IllegalStateException e) {
            // CameraX finds no camera implementation on this device.
            tipsText.setText(R.string.camera_unavailable);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_close) {
            onBackPressed();
        } else if (id == R.id.camera_help) {
            startActivity(new Intent(this, CameraHelpActivity.class));
        } else if (id == R.id.camera_flash) {
            // Flips between on and off. Any other mode the helper reports counts as not on, so it
            // becomes on.
            cameraHelper.setFlashMode(cameraHelper.getFlashMode() == ImageCapture.FLASH_MODE_ON ? ImageCapture.FLASH_MODE_OFF : ImageCapture.FLASH_MODE_ON);
            // The button's selected state is read back from the helper rather than from the mode
            // just set.
            flashButton.setSelected(cameraHelper.getFlashMode() == ImageCapture.FLASH_MODE_ON);
        } else if (id == R.id.camera_switch) {
            try {
                cameraHelper.toggleCamera();
            } catch (RuntimeException e) {
                // No camera was bound.
                ToastUtils.show(this, R.string.camera_unavailable);
            }
        } else if (id == R.id.camera_capture && !capturing) {
            capturing = true;
            cameraHelper.requestDetection();
        }
    }

    @Override
    public void onSurfaceRequested(@NonNull SurfaceRequest request) {
        // The preview is fixed to the resolution CameraX chose, so the surface matches the frames
        // it will receive.
        Size size = request.getResolution();
        previewView.getHolder().setFixedSize(size.getWidth(), size.getHeight());
        surfaceRequest = request;
        provideSurface();
    }

    private void provideSurface() {
        Surface surface = previewView.getHolder().getSurface();
        // The request may arrive before the surface is valid, or the surface may become valid
        // after the request. Whichever comes second provides the surface, either here or through
        // surfaceChanged.
        if (surfaceRequest != null && surface != null && surface.isValid()) {
            surfaceRequest.provideSurface(surface, ContextCompat.getMainExecutor(this), result -> {
            });
            // Clearing the request means each request is provided only once, even when
            // surfaceChanged runs again.
            surfaceRequest = null;
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        provideSurface();
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
    }

    @Override
    public void onFaceDetectorSuccess() {
        // The detector callback may come from another thread, so the picture is taken on the main
        // thread.
        runOnUiThread(() -> cameraHelper.takePicture(this, captureButton));
    }

    @Override
    public void onFaceDetectorError(int code) {
        runOnUiThread(() -> {
            // The shutter is freed again, and the tip asks the user to look at the camera.
            capturing = false;
            tipsText.setText(R.string.take_photo_eyes_on_camera);
        });
    }

    @Override
    public void onTakePictureSuccess(String path) {
        setResult(RESULT_OK, new Intent().putExtra("key_camera_result_photo", path));
        finish();
    }

    @Override
    public void onTakePictureError(String msg) {
        // Clearing capturing lets the user press the shutter again.
        capturing = false;
        ToastUtils.showToast(this, msg);
    }
}
