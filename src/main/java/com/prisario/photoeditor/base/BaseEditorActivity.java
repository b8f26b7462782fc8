/*
 * Base for editor activities. It offers an exit confirmation dialog that takes the caller's change
 * flag, plus a photo preview view. The preview is shown on request and hidden automatically when a
 * touch gesture ends or is cancelled: dispatchTouchEvent sees every touch before child views do.
 * isSaving and isChange are only declared here, for subclasses to set and read.
 */
package com.prisario.photoeditor.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.GlideUtils;
import com.prisario.photoeditor.utils.PhotoSettings;

import app.resources2.IdRes;

public abstract class BaseEditorActivity extends BaseActivity {

    protected boolean isSaving;
    protected boolean isChange;

    public void showExitDialog(boolean isChange, ExitDialogListener exitDialogListener) {
        DialogExit dialogExit = DialogExit.create(isChange);
        dialogExit.setListener(exitDialogListener);
        dialogExit.show(getSupportFragmentManager(), DialogExit.class.getSimpleName());
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hiding happens on finger lift, cancel or an outside touch. The event is still passed on
        // below, so hiding never consumes it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                hidePhotoPreview();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void hidePhotoPreview() {
        ImageView photoPreviewView = findViewById(IdRes.photoPreview);
        // A missing preview view is ignored. The visibility check skips the call when the preview
        // is already gone, which is the usual case on each touch end.
        if (photoPreviewView != null && photoPreviewView.getVisibility() == View.VISIBLE) {
            photoPreviewView.setVisibility(View.GONE);
        }
    }


    public void showPhotoPreview(Photo photo) {
        ImageView photoPreviewView = findViewById(IdRes.photoPreview);
        if (photoPreviewView != null) {
            photoPreviewView.setVisibility(View.VISIBLE);
            // photo must be non-null whenever the preview view exists, because getData is called
            // on it.
            GlideUtils.loadStringWithPlaceholder(this, photo.getData(), 0, photoPreviewView);
            PhotoSettings.getInstance().setShowLongPressPhotoTips(false);
        }
    }
}
