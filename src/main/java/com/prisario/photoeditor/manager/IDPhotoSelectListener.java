/*
 * Takes a photo returned from the camera in PhotoSelectActivity, prepares it on a background
 * thread, and then opens the next editing screen. onPhotoSelected picks the next screen from the
 * type value, shows a cancellable DialogLoading, and hands the first photo to detectAndSegment
 * with a Runnable that opens that screen. detectAndSegment decodes the photo with Glide, requires
 * a detected face and runs segmentation. It stores the decoded bitmap, the segmented bitmap and
 * the path in the AppDirectoryManager singleton before posting the Runnable to the UI thread, so
 * the opened screens can read those shared values. The class has no fields, so its parcel form is
 * empty.
 */
package com.prisario.photoeditor.manager;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.activity.AdjustBackgroundActivity;
import com.prisario.photoeditor.activity.AnnotationActivity;
import com.prisario.photoeditor.activity.CropIDPhotoActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogLoading;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.utils.FaceDetectorHelper;
import com.lb.library.CancelController;
import com.lb.library.LogConfig;

import java.util.List;

import com.bumptech.glide.load.DecodeFormat;
import executor.BackgroundExecutor;
import segment.ImageSegmenter;
import transform.ResizeTransformation;

public class IDPhotoSelectListener implements IPhotoSelectListener {

    /**
     * Rebuilds the listener from a parcel; nothing is written, so any parcel yields the same
     * stateless kind of instance.
     */
    public static final Parcelable.Creator<IDPhotoSelectListener> CREATOR = new Parcelable.Creator<IDPhotoSelectListener>() {
        @Override
        public IDPhotoSelectListener createFromParcel(Parcel source) {
            return new IDPhotoSelectListener(source);
        }

        @Override
        public IDPhotoSelectListener[] newArray(int size) {
            return new IDPhotoSelectListener[size];
        }
    };

    public IDPhotoSelectListener(Parcel in) {

    }

    /**
     * type chooses the screen opened after preparation, and values other than 7, 8 and 9 do
     * nothing. Only the first entry of selectList is used.
     */
    @Override
    public void onPhotoSelected(final PhotoSelectActivity activity, boolean useCamera, int type, final List<Photo> selectList) {
        // Only the camera path is handled; a selection made without the camera is ignored here
        // whatever its type.
        if (!useCamera) {
            return;
        }
        // Type 7 opens AdjustBackgroundActivity with the photo's data path once preparation
        // succeeds. The dialog is shown before the background work starts, so the user can cancel
        // through the CancelController while it runs.
        if (type == 7) {
            if (selectList.get(0) != null) {
                final CancelController provider = new CancelController();
                final DialogLoading dialog = new DialogLoading();
                dialog.setParams(activity, provider);
                dialog.show(activity.getSupportFragmentManager(), DialogLoading.class.getSimpleName());
                detectAndSegment(activity, selectList.get(0), new Runnable() {
                    @Override
                    public void run() {
                        AdjustBackgroundActivity.openActivity(activity, selectList.get(0).getData());
                    }
                }, dialog);
            }
        } else if (type == 8) {
            // Type 8 passes the same path to CropIDPhotoActivity, wrapped in IDPhotoParams.
            if (selectList.get(0) != null) {
                final CancelController provider = new CancelController();
                final DialogLoading dialog = new DialogLoading();
                dialog.setParams(activity, provider);
                dialog.show(activity.getSupportFragmentManager(), DialogLoading.class.getSimpleName());
                detectAndSegment(activity, selectList.get(0), new Runnable() {
                    @Override
                    public void run() {
                        CropIDPhotoActivity.open(activity, new IDPhotoParams().setPhotoPath(selectList.get(0).getData()));
                    }
                }, dialog);
            }
        } else if (type == 9) {
            // Type 9 opens AnnotationActivity and then finishes the picker activity, which removes
            // it from the back stack.
            final CancelController provider = new CancelController();
            final DialogLoading dialog = new DialogLoading();
            dialog.setParams(activity, provider);
            dialog.show(activity.getSupportFragmentManager(), DialogLoading.class.getSimpleName());
            detectAndSegment(activity, selectList.get(0), new Runnable() {
                @Override
                public void run() {
                    AnnotationActivity.openActivity(activity, new IDPhotoParams().setPhotoPath(selectList.get(0).getData()));
                    activity.finish();
                }
            }, dialog);
        }
    }

    // Decodes the photo, checks it for a face and segments it in the background
    private void detectAndSegment(BaseActivity activity, Photo photo, Runnable runnable, DialogLoading dialog) {
        // A null photo returns before any background work is queued.
        if (photo == null) {
            return;
        }
        // All decoding and model work runs on the shared background executor; Glide's
        // submit().get() blocks that worker thread, not the UI thread.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = Glide.with(activity).asBitmap().load(photo.getData())
                            .format(DecodeFormat.PREFER_ARGB_8888).transform(new ResizeTransformation(1080, 1080)).submit().get();
                    // Cancellation is checked after each slow step (decode, face check,
                    // segmentation). A cancelled run returns without calling the dialog again.
                    if (dialog.isCanceled()) {
                        return;
                    }
                    if (bitmap == null) {
                        dialog.onFailed(true, false);
                        return;
                    }
                    // The decoded bitmap is stored before the face check, so it stays in the
                    // singleton even when no face is found.
                    AppDirectoryManager.getInstance().setBitmap(bitmap);
                    if (!FaceDetectorHelper.containsFace(bitmap)) {
                        LogConfig.log("myLog", "Error running face detection.");
                        dialog.onFailed(true, false);
                        return;
                    }
                    if (dialog.isCanceled()) {
                        return;
                    }
                    Bitmap imageSegment = null;
                    // Segmentation gets a mutable ARGB_8888 copy of the stored bitmap, so the
                    // stored one is not the object handed to the segmenter. Errors thrown here are
                    // logged and leave imageSegment null, while Exceptions reach the outer catch.
                    try {
                        imageSegment = ImageSegmenter.segment(AppDirectoryManager.getInstance()
                                .getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    } catch (Error e) {
                        if (e.getMessage() != null) {
                            Log.e("ImageSegment", e.getMessage());
                        }
                    }
                    if (imageSegment == null) {
                        dialog.onFailed(true, false);
                        return;
                    } else if (dialog.isCanceled()) {
                        return;
                    }
                    // dismissAllowingStateLoss is used because this runs off the UI thread, at a
                    // point where the activity may already have saved its state.
                    dialog.dismissAllowingStateLoss();
                    // The shared results are set before the Runnable is posted, so the next screen
                    // reads this photo's segmented bitmap and path.
                    AppDirectoryManager.getInstance().setSegmentBitmap(imageSegment);
                    AppDirectoryManager.getInstance().setPath(photo.getData());
                    activity.runOnUiThread(runnable);
                } catch (Throwable e) {
                    LogConfig.log("myLog", e.getMessage());
                    dialog.onFailed(true, false);
                }
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the parcel constructor, which reads nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
