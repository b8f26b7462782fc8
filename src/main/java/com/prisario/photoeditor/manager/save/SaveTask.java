/*
 * Decodes the given bytes only to build the image info, recycles that bitmap, and then passes the
 * original bytes to saveAndRecord, so they are written without re-encoding. Bytes that don't
 * decode, or a cancel, skip the save but still reach finish.
 */
package com.prisario.photoeditor.manager.save;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.photoeditor.manager.data.IDPhoto;
import com.lb.library.ApplicationHolder;

/**
 * Saves already encoded image bytes unchanged (the resize tool's result, whose byte size was
 * chosen), in the format given by the photo's suffix.
 */
public class SaveTask extends BaseSaveTask {
    private final byte[] data;
    private final IDPhoto photo;
    private final Bitmap.CompressFormat format;

    public SaveTask(byte[] data, IDPhoto photo, Bitmap.CompressFormat format) {
        this.data = data;
        this.photo = photo;
        this.format = format;
    }

    @Override
    public void run() {
        report(0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null && !canceller.isCancelled()) {
            // The photo's own suffix wins. Otherwise the compress format picks the extension, and
            // any format other than PNG or JPEG becomes webp.
            String ext = photo.getFormat() != null ? photo.getFormat()
                    : format == Bitmap.CompressFormat.PNG ? "png" : format == Bitmap.CompressFormat.JPEG ? "jpg" : "webp";
            ImageInfo info = OutputHelper.createImageInfo(ApplicationHolder.getInstance().getContext(), bitmap, null, ext, null);
            bitmap.recycle();
            report(60);
            saveAndRecord(data, info, photo);
        }
        finish();
    }
}
