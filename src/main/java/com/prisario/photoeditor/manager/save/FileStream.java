/*
 * Writes a saved image to the path held in an ImageInfo, then either publishes it or removes it.
 * The caller writes into the stream from openOutputStream and must then call writeTo. writeTo
 * closes the stream and, if writing completed, adds the file to the in-app photo list and
 * MediaStore. Otherwise it deletes the file. Both methods use the same test to choose direct file
 * access or DocumentFileHelper.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoListManager;
import com.lb.library.ApplicationHolder;
import com.lb.library.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileStream implements OutputStreamProvider {
    /**
     * Set by the MediaStore insert in writeTo; null after it means no URI was obtained.
     */
    private Uri resultUri;
    private Context context;
    private ImageInfo imageInfo;

    public FileStream(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        this.context = ApplicationHolder.getInstance().getApplication();
    }

    @Override

    public OutputStream openOutputStream() throws FileNotFoundException {
        File file = new File(imageInfo.getPath());
        // Direct file access is used on API 30 and above, or when DocumentFileHelper says the path
        // needs no document access; otherwise creation and opening go through DocumentFileHelper.
        if (Build.VERSION.SDK_INT >= 30 || !DocumentFileHelper.needsDocumentAccess(context, file)) {
            FileUtils.createFile(imageInfo.getPath(), true);
            return new FileOutputStream(imageInfo.getPath());
        } else {
            DocumentFileHelper.createFile(context, file);
            return DocumentFileHelper.openOutputStream(context, file);
        }
    }

    @Override
    public void writeTo(OutputStream outputStream, boolean noInterupt) {
        // Closed first so the file is complete before it is indexed or deleted.
        FileUtils.close(outputStream);
        if (noInterupt) {
            Photo photo = OutputHelper.toPhoto(imageInfo);
            PhotoListManager.getInstance().addPhoto(photo);
            try {
                //插入到MediaStore
                ContentValues result = OutputHelper.toContentValues(imageInfo);
                resultUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a MediaStore URI, a media scan by path still gets the image indexed.
            if (resultUri == null) {
                MediaScannerConnection.scanFile(context, new String[]{imageInfo.getPath()}, null, null);
            }

        } else { // 写入未完成时删除文件
            File file = new File(imageInfo.getPath());
            // Same test as openOutputStream, so the partial file is deleted by the mechanism that
            // created it.
            if (Build.VERSION.SDK_INT >= 30 || !DocumentFileHelper.needsDocumentAccess(context, file)) {
                FileUtils.deleteFile(file);
            } else {
                DocumentFileHelper.deleteFile(context, file);
            }
        }
    }
}
