/*
 * Base of background save jobs. A subclass's run() builds the image, turns it into bytes with
 * encode, writes it with saveAndRecord, and ends with finish. Progress and end callbacks are
 * posted through TaskExecutor, while the save listener is called directly on the saving thread.
 * The canceller is checked after the public write, so a cancel before then counts the save as
 * failed.
 */
package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.lb.library.ApplicationHolder;
import com.lb.library.CancelController;
import com.lb.library.FileUtils;
import com.lb.library.TaskExecutor;

import idphoto.AppBusRegistry;
import common.CacheManager;
import provider.IdPhotoDataProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A save run by SaveTaskManager on the background executor. Subclasses write the image, fill
 * resultUris and resultPhoto, and report progress to taskListener.
 */
public abstract class BaseSaveTask implements Runnable {
    protected final CancelController canceller = new CancelController();
    protected final List<String> resultUris = new ArrayList<>();
    /**
     * Volatile so that getProgress, called from another thread, sees the latest value written by
     * report.
     */
    protected volatile int progress;
    protected IDPhoto resultPhoto;
    protected IPhotoSaveListener photoSaveListener;
    protected SaveCallback taskListener;

    public int getProgress() {
        return progress;
    }

    public IDPhoto getResult() {
        return resultPhoto;
    }

    public List<String> getResultList() {
        return resultUris;
    }

    public void setListener(SaveCallback listener) {
        this.taskListener = listener;
    }

    /**
     * Stores the value first, then posts. Copying the listener to a local keeps a later finish,
     * which clears the field, from nulling it between the check and the post.
     */
    protected void report(final int value) {
        progress = value;
        final SaveCallback listener = taskListener;
        if (listener != null) {
            TaskExecutor.getInstance().post(() -> listener.onProgressChanged(value));
        }
    }

    /**
     * Always reports 100 before ending. Clearing taskListener first means a second finish sends no
     * end callback, though it still sets progress to 100.
     */
    protected void finish() {
        report(100);
        final SaveCallback listener = taskListener;
        taskListener = null;
        if (listener != null) {
            TaskExecutor.getInstance().post(listener::onSaveTaskEnd);
        }
    }

    /**
     * Encodes in the format of the info's mime type (JPEG, PNG, else WEBP) at full quality.
     */
    protected static byte[] encode(Bitmap bitmap, ImageInfo info) {
        // Any mime type other than PNG or JPEG, including null, falls through to WEBP.
        Bitmap.CompressFormat format = "image/png".equals(info.getMimeType()) ? Bitmap.CompressFormat.PNG
                : "image/jpeg".equals(info.getMimeType()) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.WEBP;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the maximum; PNG is lossless and ignores the value.
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * Writes the encoded image to public storage and a copy to the app's Pictures folder, then
     * records the photo under the copy's path. Gives false when the public write failed or was
     * cancelled.
     */
    protected boolean saveAndRecord(byte[] data, ImageInfo info, IDPhoto photo) {
        // MediaStore is used only on Android 11 or later when OutputHelper.needScopedStorage() is
        // false. Every other case writes through FileStream.
        OutputStreamProvider target = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !OutputHelper.needScopedStorage()
                ? new MediaStoreStream(info) : new FileStream(info);
        OutputStream out = null;
        boolean success = false;
        try {
            out = target.openOutputStream();
            if (out != null) {
                out.write(data);
                // Success needs an opened stream, all bytes written and no cancel by then. A null
                // stream leaves success false.
                success = !canceller.isCancelled();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // In finally, so the target gets the stream and the outcome even after an IOException.
            target.writeTo(out, success);
        }
        Context context = ApplicationHolder.getInstance().getContext();
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The private copy is written even when the public write failed. It needs an app Pictures
        // folder and a non-null photo.
        if (directory != null && photo != null) {
            File copy = new File(directory, info.getFileName());
            FileOutputStream copyOut = null;
            try {
                copyOut = new FileOutputStream(copy);
                copyOut.write(data);
                // The id is the hash of the lower-cased copy path, so saving again under the same
                // file name gives the same id.
                photo.setId(copy.getAbsolutePath().toLowerCase().hashCode());
                photo.setPath(copy.getAbsolutePath());
                photo.setModifyTime(info.getTime());
                photo.setAddTime(info.getTime());
                IdPhotoDataProvider.getInstance().insertPhoto(photo);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtils.close(copyOut);
            }
        }
        // Only a successful save adds the path, sets the result, notifies the bus and invalidates
        // the cache. photoSaveListener is cleared before it is called, so it fires at most once
        // per task.
        if (success) {
            resultUris.add(info.getUri());
            resultPhoto = photo;
            AppBusRegistry.getInstance().notifySaved();
            CacheManager.getInstance().invalidate();
            IPhotoSaveListener listener = photoSaveListener;
            photoSaveListener = null;
            if (listener != null) {
                listener.onSaved(resultUris);
            }
        }
        return success;
    }
}
