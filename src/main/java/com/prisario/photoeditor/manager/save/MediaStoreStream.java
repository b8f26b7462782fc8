/*
 * Gives a save task an output stream onto a new row in the shared images collection, then settles
 * that row. openOutputStream must run first: it inserts the row as pending and keeps its uri.
 * writeTo then closes the stream and either clears the pending flag and adds the photo to
 * PhotoListManager's list, or deletes the row.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.photoeditor.manager.PhotoListManager;
import com.lb.library.ApplicationHolder;
import com.lb.library.FileUtils;

import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Writes through MediaStore (Android 11 and later): the row is inserted as pending, then
 * published when the write succeeded or deleted when it did not.
 */
public class MediaStoreStream implements OutputStreamProvider {
    private final ImageInfo imageInfo;
    private final ContentResolver resolver;
    /**
     * Set only by openOutputStream, and stays null when the insert failed; writeTo then only
     * closes the stream.
     */
    private Uri uri;

    public MediaStoreStream(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        this.resolver = ApplicationHolder.getInstance().getApplication().getContentResolver();
    }

    @Override
    public OutputStream openOutputStream() throws FileNotFoundException {
        ContentValues values = OutputHelper.toContentValues(imageInfo);
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new FileNotFoundException(imageInfo.getPath());
        }
        return resolver.openOutputStream(uri);
    }

    @Override
    public void writeTo(OutputStream outputStream, boolean success) {
        // Closed before the row is published, so the file is complete by the time it stops being
        // pending.
        FileUtils.close(outputStream);
        if (uri == null) {
            return;
        }
        if (success) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            PhotoListManager.getInstance().addPhoto(OutputHelper.toPhoto(imageInfo));
        } else {
            resolver.delete(uri, null, null);
        }
    }
}
