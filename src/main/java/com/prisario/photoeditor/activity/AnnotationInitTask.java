package com.prisario.photoeditor.activity;

import android.graphics.BitmapFactory;
import android.text.Selection;
import android.text.TextUtils;

import color.GradientColorEntity;
import com.google.gson.Gson;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.lb.library.KeyboardUtil;
import com.lb.library.TaskExecutor;

/**
 * Runs when posted on the annotation view. It fills the activity's bitmap, dpi and text fields.
 */
class AnnotationInitTask implements Runnable {

    final AnnotationActivity activity;

    AnnotationInitTask(AnnotationActivity activity2) {
        activity = activity2;
    }

    public void run() {
        if (activity.mIDPhotoParams.getPhoto() != null && !TextUtils.isEmpty(activity.mIDPhotoParams.getPhoto().getResultPath())) {
            // Re-editing a saved photo: restore its bitmap, background and annotation text.
            String path;
            // Background index 5 with a stored path loads the photo's own path instead of the
            // source kept under the title.
            if (activity.mIDPhotoParams.getPhoto().getBgIndex() == 5 && !TextUtils.isEmpty(activity.mIDPhotoParams.getPhoto().getPath())) {
                path = activity.mIDPhotoParams.getPhoto().getPath();
            } else {
                path = activity.mIDPhotoParams.getPhoto().getTitle();
            }
            activity.mOriginBitmap = BitmapFactory.decodeFile(path);
            if (activity.mOriginBitmap == null) {
                activity.finish();
            }
            activity.dpi = activity.mIDPhotoParams.getPhoto().getDpi();
            String cutoutPath = activity.mIDPhotoParams.getPhoto().getCutoutPath();
            int flag = activity.mIDPhotoParams.getPhoto().getFlag();
            float scale = activity.mIDPhotoParams.getPhoto().getScale();
            // The negated test also treats a NaN scale as not positive.
            if (TextUtils.isEmpty(cutoutPath) && !(scale > 0f)) {
                activity.mAnnotationView.setBitmap(activity.mOriginBitmap);
            } else {
                // The stored background is either a color int or a gradient serialized as JSON.
                try {
                    // A value that parses as an int is a color, and anything else is read as
                    // gradient JSON.
                    int colorInt = Integer.parseInt(cutoutPath);
                    activity.mAnnotationView.setBitmap(activity.mOriginBitmap, colorInt, flag, scale);
                } catch (NumberFormatException e) {
                    GradientColorEntity gradientColorEntity = new Gson().fromJson(cutoutPath, GradientColorEntity.class);
                    activity.mAnnotationView.setBitmap(activity.mOriginBitmap, gradientColorEntity, flag, scale);
                }
            }
            activity.mAnnotationView.post(() -> updateAnnotationBitmap(path));
            // The keyboard is hidden 300 ms later, after the text below has been set.
            TaskExecutor.getInstance().postDelayed(() -> hideKeyboard(), 300L);
            activity.mEditText.setText(activity.mIDPhotoParams.getPhoto().getResultPath());
            Selection.setSelection(activity.mEditText.getText(), activity.mEditText.length());
        } else {
            // A result page's photo without a caption is annotated as the page shows it, and
            // leaves the hand-off store to the screens beneath; a photo from Main is in the store.
            activity.mOriginBitmap = activity.mIDPhotoParams.getPhoto() != null
                    ? BitmapFactory.decodeFile(activity.mIDPhotoParams.getPhoto().getPath())
                    : AppDirectoryManager.getInstance().getOriginalBitmap();
            if (activity.mOriginBitmap == null) {
                activity.finish();
            }
            activity.mAnnotationView.setBitmap(activity.mOriginBitmap);
        }
        activity.mDPIBtn.setText(String.valueOf(activity.dpi) + "dpi");
        // The length filter is added last, so the text restored above is not shortened.
        activity.setMaxLengthFilter(activity.mEditText);
    }

    private void hideKeyboard() {
        KeyboardUtil.hideSoftInput(activity.mEditText, activity);
    }

    private void updateAnnotationBitmap(String str) {
        activity.mAnnotationView.updateBitmap(str);
    }
}
