/*
 * Handles a photo taken with the camera in PhotoSelectActivity and moves to the next screen
 * according to albumType. For most album types it shows a cancellable DialogLoading and hands off
 * to segmentPhoto. segmentPhoto loads the image on a background thread, checks for a face and
 * segments it. It stores the original bitmap, segmented bitmap and path in AppDirectoryManager,
 * then runs the next-page Runnable on the UI thread. Failures go to DialogLoading.onFailed, and a
 * cancel stops the work at the next checkpoint. mode and photoEntity are the only state, written
 * to and read from a Parcel in the same order.
 */
package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.prisario.photoeditor.activity.AdjustBackgroundActivity;
import com.prisario.photoeditor.activity.AdjustIDPhotoActivity;
import com.prisario.photoeditor.activity.AnnotationActivity;
import com.prisario.photoeditor.activity.CropIDPhotoActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ResizeActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogLoading;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.IPhotoSelectListener;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.utils.FaceDetectorHelper;
import com.lb.library.CancelController;
import com.lb.library.LogConfig;

import java.util.List;

import executor.BackgroundExecutor;
import segment.ImageSegmenter;

public class IDPhotoGridSelectListener implements IPhotoSelectListener {
    /**
     * Set by setMode to 1 or 0; it only decides the second argument passed to onFailed.
     */
    private int mode;

    /**
     * Required for albumType 6; without it that branch does nothing.
     */
    private IDPhotoEntity photoEntity;

    @Override
    public void onPhotoSelected(PhotoSelectActivity activity, boolean useCamera, int albumType, List selectList) {

        // Only camera results are handled; any other selection reaches no branch here.
        if (useCamera) {

            if (albumType == 7) {
                // Each branch reads only the first list entry; a null entry ends handling before
                // any dialog is shown.
                if (selectList.get(0) == null) return;
                CancelController params = new CancelController();
                DialogLoading dialogLoading = new DialogLoading();
                dialogLoading.setParams(activity, params);
                // The dialog is shown before segmentation starts, and segmentPhoto polls its
                // isCanceled state.
                dialogLoading.show(activity.getSupportFragmentManager(), DialogLoading.class.getSimpleName());

                segmentPhoto(activity, (Photo) selectList.get(0), new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread only after AppDirectoryManager holds the bitmaps
                        // and the photo path.
                        AdjustBackgroundActivity.openActivity(activity, ((Photo) selectList.get(0)).getData());
                    }
                }, dialogLoading);

            } else if (albumType == 8) {

                if (selectList.get(0) == null) return;
                CancelController params = new CancelController();
                DialogLoading dialogLoading = new DialogLoading();
                dialogLoading.setParams(activity, params);
                dialogLoading.show(activity.getSupportFragmentManager(), DialogLoading.class.getSimpleName());

                segmentPhoto(activity, (Photo) selectList.get(0), new Runnable() {
                    @Override
                    public void run() {
                        CropIDPhotoActivity.open(activity, new IDPhotoParams().setPhotoPath(((Photo) selectList.get(0)).getData()));
                    }
                }, dialogLoading);

            } else if (albumType == 9) {
                if (selectList.get(0) == null) return;
                CancelController params = new CancelController();
                DialogLoading dialogLoading = new DialogLoading();
                dialogLoading.setParams(activity, params);
                dialogLoading.show(activity.getSupportFragmentManager(), DialogLoading.class.getSimpleName());

                segmentPhoto(activity, (Photo) selectList.get(0), new Runnable() {
                    @Override
                    public void run() {
                        AnnotationActivity.openActivity(activity, new IDPhotoParams().setPhotoPath(((Photo) selectList.get(0)).getData()));
                        // This branch and albumType 6 finish the select activity after opening the
                        // next one; the others leave it open.
                        activity.finish();
                    }
                }, dialogLoading);

            } else if (albumType == 10) {

                if (selectList.get(0) == null) return;
                CancelController params = new CancelController();
                DialogLoading dialogLoading = new DialogLoading();
                dialogLoading.setParams(activity, params);
                dialogLoading.show(activity.getSupportFragmentManager(), DialogLoading.class.getSimpleName());

                segmentPhoto(activity, (Photo) selectList.get(0), new Runnable() {
                    @Override
                    public void run() {
                        // Same as albumType 7 except that true is passed as the extra argument to
                        // openActivity.
                        AdjustBackgroundActivity.openActivity(activity, ((Photo) selectList.get(0)).getData(), true);
                    }
                }, dialogLoading);

            } else if (albumType == 6) {

                // Unlike the other types, a missing photoEntity or a null first entry leaves this
                // branch silently.
                if (photoEntity != null && selectList.get(0) != null) {
                    // segment photo
                    CancelController params = new CancelController();
                    DialogLoading dialogLoading = new DialogLoading();
                    dialogLoading.setParams(activity, params);
                    dialogLoading.setReOperationListener(new DialogLoading.ReOperationListener() {
                        @Override
                        public void onRetry() {
                            // Retry only dismisses the dialog, leaving the user on the select
                            // screen.
                            dialogLoading.dismissAllowingStateLoss();
                        }

                        @Override
                        public void onCancel() {
                            //第二次拍照
                            activity.openCustomCamera();
                        }
                    });
                    dialogLoading.show(activity.getSupportFragmentManager(), DialogLoading.class.getSimpleName());

                    segmentPhoto(activity, (Photo) selectList.get(0), new Runnable() {

                        @Override

                        public void run() {
                            AdjustIDPhotoActivity.openActivity(activity, photoEntity);

                            activity.finish();
                        }
                    }, dialogLoading);

                }

            } else if (albumType == 11) {

                // Resizing needs no segmentation, so the path goes straight to ResizeActivity
                // without a dialog.
                if (selectList.get(0) == null) return;
                ResizeActivity.open(activity, ((Photo) selectList.get(0)).getData());

            }
        }

    }

    public static final Parcelable.Creator<IDPhotoGridSelectListener> CREATOR = new Parcelable.Creator<IDPhotoGridSelectListener>() {

        @Override
        public IDPhotoGridSelectListener createFromParcel(Parcel source) {
            return new IDPhotoGridSelectListener(source);
        }

        @Override
        public IDPhotoGridSelectListener[] newArray(int size) {
            return new IDPhotoGridSelectListener[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads mode first and then
        // photoEntity.
        dest.writeInt(this.mode);
        dest.writeParcelable(this.photoEntity, flags);
    }

    public IDPhotoGridSelectListener() {
    }

    public IDPhotoGridSelectListener(Parcel in) {
        this.mode = in.readInt();
        // IDPhotoEntity's class loader is passed so the nested Parcelable can be instantiated.
        this.photoEntity = in.readParcelable(IDPhotoEntity.class.getClassLoader());
    }

    public IDPhotoGridSelectListener setPhotoEntity(IDPhotoEntity photoEntity) {
        this.photoEntity = photoEntity;
        return this;
    }

    /**
     * true stores 1 and false stores 0.
     */
    public IDPhotoGridSelectListener setMode(boolean maocaron) {
        this.mode = maocaron ? 1 : 0;
        return this;
    }


    /**
     * 加载所选图片并抠图
     */
    private void segmentPhoto(BaseActivity activity, Photo photo, Runnable nextPage, DialogLoading dialogLoading) {
        /**
         * check null
         */
        if (photo == null) {
            // A null photo returns before any background work, leaving the already shown dialog as
            // is.
            return;
        }


        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // submit().get() blocks until Glide finishes, which is why this runs on the
                    // background executor; override(1080, 1080) limits the decoded size.
                    Bitmap bitmap = Glide.with(activity).asBitmap().load(photo.getData())
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .override(1080, 1080)
                            .submit().get();
                    // Cancel is checked after each expensive stage, so a cancelled dialog gets no
                    // result and no navigation.
                    if (dialogLoading.isCanceled()) {
                        return;
                    }
                    if (bitmap == null) {
                        dialogLoading.onFailed(true, mode > 0);
                        return;
                    }
                    // Stored before face detection, so it stays set even when detection then
                    // fails.
                    AppDirectoryManager.getInstance().setOriginalBitmap(bitmap);
                    if (!FaceDetectorHelper.containsFace(bitmap)) {
                        LogConfig.log("myLog", "Error running face detection.");
                        dialogLoading.onFailed(true, mode > 0);
                        return;
                    }
                    if (dialogLoading.isCanceled()) {
                        return;
                    }
                    // Segments a mutable ARGB_8888 copy, so the segmenter does not touch the
                    // stored original bitmap.
                    Bitmap segmentBitmap = ImageSegmenter.segment(AppDirectoryManager.getInstance().getOriginalBitmap().copy(Bitmap.Config.ARGB_8888, true));
                    if (segmentBitmap == null) {
                        dialogLoading.onFailed(true, mode > 0);
                        return;
                    }
                    if (dialogLoading.isCanceled()) {
                        return;
                    }
                    // The dialog is dismissed before the results are stored and nextPage is
                    // posted.
                    dialogLoading.dismissAllowingStateLoss();
                    AppDirectoryManager.getInstance().setSegmentBitmap(segmentBitmap);
                    AppDirectoryManager.getInstance().setPhotoPath(photo.getData());
                    activity.runOnUiThread(nextPage);
                } catch (Throwable t) {
                    LogConfig.log("myLog", t.getMessage());
                    dialogLoading.onFailed(true, mode > 0);
                }
            }
        });
    }


    /**
     * 按图片路径加载并抠图
     */
    public void segmentPath(BaseActivity activity, String photo, Runnable nextPage, DialogLoading dialogLoading) {

        /**
         * check null
         */
        if (TextUtils.isEmpty(photo)) {
            // An empty or null path returns before any work, leaving the dialog as it is.
            return;
        }


        // Runs the same stages as segmentPhoto but starts from a path string. A loading failure is
        // caught on its own and leaves bitmap null, which then leads to onFailed.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = Glide.with(activity).asBitmap().load(photo)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .override(1080, 1080)
                            .submit().get();
                } catch (Exception e) {
                    LogConfig.log("myLog", e.getMessage());
                }


                if (dialogLoading.isCanceled()) {
                    return;
                }
                if (bitmap == null) {
                    dialogLoading.onFailed(true, mode > 0);
                    return;
                }
                if (dialogLoading.isCanceled()) {
                    return;
                }
                AppDirectoryManager.getInstance().setOriginalBitmap(bitmap);
                if (!FaceDetectorHelper.containsFace(bitmap)) {
                    LogConfig.log("myLog", "Error running face detection.");
                    dialogLoading.onFailed(true, mode > 0);
                    return;
                }

                if (dialogLoading.isCanceled()) {
                    return;
                }
                Bitmap segmentBitmap = null;
                try {
                    // Only an Error thrown by the segmenter is caught here; it is logged when it
                    // has a message, and segmentBitmap stays null, leading to onFailed.
                    segmentBitmap = ImageSegmenter.segment(AppDirectoryManager.getInstance().getOriginalBitmap().copy(Bitmap.Config.ARGB_8888, true));
                } catch (Error error) {
                    if (error.getMessage() != null) {
                        Log.e("ImageSegment", error.getMessage());
                    }
                }

                if (segmentBitmap == null) {
                    dialogLoading.onFailed(true, mode > 0);
                    return;
                }


                if (dialogLoading.isCanceled()) {
                    return;
                }
                dialogLoading.dismissAllowingStateLoss();
                AppDirectoryManager.getInstance().setSegmentBitmap(segmentBitmap);
                AppDirectoryManager.getInstance().setPhotoPath(photo);
                // A null nextPage is allowed: the results are still stored in AppDirectoryManager,
                // but nothing is posted to the UI thread.
                if (nextPage != null) {
                    activity.runOnUiThread(nextPage);
                }
            }
        });
    }
}
