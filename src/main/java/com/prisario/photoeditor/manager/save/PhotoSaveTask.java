/*
 * Renders the type-setting view into a new bitmap and hands its encoded bytes to BaseSaveTask,
 * which stores them and records them with the ID photo from setIdPhoto. run reports 0, draws, then
 * reports 60 before encoding. finish runs whether or not the task was cancelled, so a cancel only
 * skips the save.
 */
package com.prisario.photoeditor.manager.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.view.TypeSettingView;
import com.lb.library.ApplicationHolder;

/**
 * Saves the print sheet: the type-setting view drawn on white at width x height pixels, scale
 * being output pixels per view pixel.
 */
public class PhotoSaveTask extends BaseSaveTask {
    private final TypeSettingView view;
    private final float width;
    private final float height;
    private final float scale;
    private final String format;
    private IDPhoto photo;

    public PhotoSaveTask(TypeSettingView view, float width, float height, float scale, String format) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.format = format;
    }

    /**
     * Read by run when saving, so it must be set before the task runs.
     */
    public void setIdPhoto(IDPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void run() {
        report(0);
        Bitmap sheet = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sheet);
        canvas.drawColor(Color.WHITE);
        // Scaling after the fill keeps the whole sheet white, and each view pixel x lands at x
        // times scale; with scale 2 the view's point 300 draws at 600.
        canvas.scale(scale, scale);
        view.draw(canvas);
        if (!canceller.isCancelled()) {
            report(60);
            ImageInfo info = OutputHelper.createImageInfo(ApplicationHolder.getInstance().getContext(), sheet, null, format, null);
            saveAndRecord(encode(sheet, info), info, photo);
        }
        finish();
    }
}
