/*
 * Cuts out the subject of a bitmap and caches the result as a PNG at a path derived from a key.
 * segment reuses the file when it already exists; otherwise it runs ImageSegmenter and saves the
 * result. All of this runs synchronously on the caller's thread, and the listener is called on
 * that same thread. release cancels the controller and drops the listener and bitmap, after which
 * every callback is skipped.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.CancelController;
import com.lb.library.FileUtils;
import com.lb.library.LogConfig;

import imaging.BitmapSaver;
import segment.ImageSegmenter;

import java.io.File;

public class SegmenterHelper {
    private SegmenterListener listener;
    /**
     * Set by segment and read once by segmentAndSave for its copy; release clears it.
     */
    private Bitmap originalBitmap;
    /**
     * One controller for the helper's whole life. Once release cancels it, it is never reset.
     */
    private CancelController currentTask = new CancelController();
    private String savePath;

    public interface SegmenterListener {
        void onStart();

        void onSegmented(Bitmap segmentedBitmap, String savePath);

        void onError(String message);
    }

    /**
     * The context is not kept.
     */
    public SegmenterHelper(Context context, SegmenterListener listener) {
        this.listener = listener;
    }

    private void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    private void notifySegmented(Bitmap cropped, String savePath) {
        if (listener != null) {
            listener.onSegmented(cropped, savePath);
        }
    }

    private void notifyError(String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }

    private void segmentAndSave() {
        try {
            if (originalBitmap == null || originalBitmap.isRecycled()) {
                notifyError("originalBitmap is null or recycled");
                return;
            }
            // Works on an ARGB_8888 copy, so the caller's bitmap is left untouched and the
            // segmenter gets a format with an alpha channel.
            Bitmap tempBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap segmentedBitmap = ImageSegmenter.segment(tempBitmap);
            // A null result or a cancel here returns with no callback, so a listener that already
            // got onStart gets no closing event.
            if (segmentedBitmap == null || currentTask.isCanceled()) {
                return;
            }
            BitmapSaver.save(segmentedBitmap, savePath, Bitmap.CompressFormat.PNG, false);
            if (currentTask.isCanceled()) {
                notifyError(null);
            } else {
                File file = new File(savePath);
                // An empty or missing saved file is reported as an error instead of a result.
                if (file.length() == 0) {
                    notifyError(null);
                } else {
                    notifySegmented(segmentedBitmap, savePath);
                }
            }
        } catch (Throwable t) {
            LogConfig.log("SegmenterHelper", t.getMessage());
            notifyError(null);
        }
    }

    public void segment(Bitmap originalBitmap, String key) {
        this.originalBitmap = originalBitmap;
        // The cache name comes from key.hashCode(), so equal keys share one file; a null key
        // passes null to createFilePath.
        savePath = TextStyles.createFilePath("Cutout_Result", key == null ? null : String.valueOf(key.hashCode()));
        if (FileUtils.exists(savePath)) {
            // A cache hit skips onStart. If decoding fails, the listener gets a null bitmap
            // together with the path.
            Bitmap result = BitmapFactory.decodeFile(savePath);
            notifySegmented(result, savePath);
        } else {
            // Without a listener nothing is computed.
            if (listener == null) {
                return;
            }
            notifyStart();
            segmentAndSave();
        }
    }

    public void release() {
        currentTask.cancel();
        listener = null;
        this.originalBitmap = null;
    }
}
