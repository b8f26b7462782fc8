/*
 * Saves a bitmap scaled to a target size, or a view drawn at that size, as an ID-photo result.
 * run() picks the image to encode, writes it to public storage with the encoder the format
 * selects, keeps a private copy and the source as PNG, optionally writes re-edit data, and then
 * inserts the IDPhoto record set through setPhoto. The reEdit flag adds an entity update after the
 * insert and a change notification after a successful save. Progress and completion reach the task
 * listener through posted callbacks, as in BackgroundSaveTask.
 */
package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.prisario.photoeditor.entity.ReEditEntity;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.lb.library.ApplicationHolder;
import com.lb.library.FileUtils;
import com.lb.library.LogConfig;
import com.lb.library.TaskExecutor;

import idphoto.AppBusRegistry;
import common.CacheManager;
import saveformat.SavePathHolder;
import provider.IdPhotoDataProvider;
import serializer.ReEditSerializer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapSaveTask extends BaseSaveTask {

    /**
     * 原始图片
     */
    private Bitmap bitmap;
    /**
     * 证件照规格数据
     */
    private IDPhotoEntity entity;
    /**
     * 证件照编辑信息
     */
    private IDPhoto photo;
    /**
     * 目标宽度
     */
    private float targetWidth;
    /**
     * 目标高度
     */
    private float targetHeight;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 格式
     */
    private String format;
    /**
     * 再编辑标记
     */
    private boolean reEdit;
    /**
     * Re-edit data written beside the source, as BackgroundSaveTask does
     */
    private ReEditEntity reEditEntity;
    /**
     * What the view shows at the target size: saved in place of the scaled source when set
     */
    private Bitmap rendered;

    /**
     * 保存缩放后的图片
     *
     * @param entity  证件照规格数据
     * @param bitmap  原始图片
     * @param format  保存格式
     * @param reEdit  再编辑标记
     */
    public BitmapSaveTask(IDPhotoEntity entity, Bitmap bitmap, float targetWidth, float targetHeight, String format, boolean reEdit) {
        this.entity = entity;
        this.bitmap = bitmap;
        this.format = format;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.reEdit = reEdit;
        this.context = ApplicationHolder.getInstance().getContext();
    }

    /**
     * Saves what the view shows, drawn at scale (output pixels per view pixel) on a bitmap of the
     * target size. A copy of the bitmap is kept as the source, which re-editing loads.
     */
    public BitmapSaveTask(View view, Bitmap bitmap, float targetWidth, float targetHeight, float scale, String format) {
        // The copy becomes the task's source, so the recycle at the end of run() frees that copy
        // and never the caller's bitmap. A fresh IDPhotoEntity lets the entity check in run()
        // pass, and reEdit is off.
        this(new IDPhotoEntity(), bitmap.copy(Bitmap.Config.ARGB_8888, false), targetWidth, targetHeight, format, false);
        rendered = render(view, targetWidth, targetHeight, scale);
    }

    /**
     * Scaling the canvas before drawing maps view pixels to output pixels. Example: a 300x400 view
     * with scale 2 fills a 600x800 bitmap; anything beyond width / scale by height / scale is cut
     * off.
     */
    private static Bitmap render(View view, float width, float height, float scale) {
        Bitmap result = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(scale, scale);
        view.draw(canvas);
        return result;
    }

    public void setReEditEntity(ReEditEntity reEditEntity) {
        this.reEditEntity = reEditEntity;
    }

    private void updateProgress(final int value) {
        this.progress = value;
        if (taskListener != null) {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    taskListener.onProgressChanged(value);
                }
            });
        }
    }

    private void notifyFinished() {
        updateProgress(100);
        if (taskListener != null) {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    taskListener.onSaveTaskEnd();
                    taskListener = null;
                }
            });
        }
    }

    /**
     * 设置证件照编辑信息
     *
     * @param photo 证件照编辑信息
     */
    public void setPhoto(IDPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void run() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            notifyFinished();
            return;
        }
        if (entity == null) {
            notifyFinished();
            return;
        }
        boolean success = false;
        updateProgress(0);
        if (null == bitmap) {
            notifyFinished();
            return;
        }
        // The record stores the source's size, taken before any scaling.
        int wn = bitmap.getWidth();
        int hn = bitmap.getHeight();
        // The rendered view wins when present; otherwise the source is scaled to the target size
        // with its floats cut to ints.
        Bitmap tg = rendered != null ? rendered : BitmapUtils.scaleBitmap(bitmap, (int) targetWidth, (int) targetHeight);
        // A cancel here stops before any file is written.
        if (canceller.isCancelled()) {
            notifyFinished();
            return;
        }
        updateProgress(60);
        // 保存结果
        ImageInfo information = OutputHelper.createImageInfo(context, tg, null, format, null);
        OutputStreamProvider mediaStorage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !OutputHelper.needScopedStorage()) {
            mediaStorage = new MediaStoreStream(information);
        } else {
            mediaStorage = new FileStream(information);
        }
        OutputStream fileOutputStream = null;
        // PNG stays the encoder only for extensions[2]; extensions[0] and [1] switch it to JPEG
        // and any other extension to WEBP. The chosen encoder is reused for the private copy.
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        try {
            fileOutputStream = mediaStorage.openOutputStream();
            if (null != fileOutputStream) {
                if (SavePathHolder.extensions[0].equals(format) || SavePathHolder.extensions[1].equals(format)) {
                    tg.compress(compressFormat = Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } else if (SavePathHolder.extensions[2].equals(format)) {
                    tg.compress(compressFormat, 100, fileOutputStream);
                } else {
                    tg.compress(compressFormat = Bitmap.CompressFormat.WEBP, 100, fileOutputStream);
                }
                // Success needs an opened stream and no cancel during encoding.
                success = !canceller.isCancelled();
            }
            updateProgress(75);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an IOException, with success false.
            mediaStorage.writeTo(fileOutputStream, success);
        }
        // 保存底图
        String path = "";
        File directory1 = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (null != directory1) {
            path = directory1.getAbsolutePath().concat(File.separator).concat(information.getFileName());
            BitmapUtils.saveBitmap(tg, path, compressFormat, true);
        }
        // 保存原图
        String resManPath = "";
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (null != directory) {
            // The base name is the output file name up to its first dot, shared by the source PNG
            // and the re-edit file.
            String name = information.getFileName().substring(0, information.getFileName().indexOf('.'));
            resManPath = directory.getAbsolutePath().concat(File.separator).concat(name);
            if (reEditEntity != null) {
                try {
                    File folder = new File(AppDirectoryManager.getInstance().getDirectory("ReEdit"));
                    // mkdirs returns false when the folder already exists, which is harmless here;
                    // any failure in this block is only logged.
                    folder.mkdirs();
                    FileUtils.writeToFile(ReEditSerializer.serialize(reEditEntity), new File(folder, name));
                } catch (Exception e) {
                    LogConfig.error("BitmapSaveTask", e);
                }
            }
            BitmapUtils.saveBitmap(bitmap, resManPath, Bitmap.CompressFormat.PNG, false);
        }
        // The record is inserted whenever both private paths were set, independent of success; its
        // id is the hash of the lower-cased private path.
        if (photo != null && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(resManPath)) {
            photo.setId(path.toLowerCase().hashCode());
            photo.setPath(path);
            photo.setTitle(resManPath);
            photo.setColorIndex(wn);
            photo.setCountryIndex(hn);
            photo.setModifyTime(information.getTime());
            photo.setAddTime(information.getTime());
            if (reEdit) {
                // 插入数据
                IdPhotoDataProvider.getInstance().insertPhoto(photo);
                // Only in re-edit mode is the entity also updated with 1, after the photo is
                // inserted.
                IdPhotoDataProvider.getInstance().updateEntity(entity, 1);
            } else {
                // 插入数据
                IdPhotoDataProvider.getInstance().insertPhoto(photo);
            }
            // 释放对象
            bitmap.recycle();
        }
        updateProgress(90);
        // Only a successful save adds the URI, sets resultPhoto, notifies the bus (plus
        // notifyChanged(1) in re-edit mode), invalidates the cache and calls the save listener
        // once.
        if (success) {
            resultUris.add(information.getUri());
            resultPhoto = photo;
            AppBusRegistry.getInstance().notifySaved();
            if (reEdit) {
                AppBusRegistry.getInstance().notifyChanged(1);
            }
            CacheManager.getInstance().invalidate();
            IPhotoSaveListener listener = photoSaveListener;
            if (listener != null) {
                listener.onSaved(resultUris);
                photoSaveListener = null;
            }
        }
        notifyFinished();
    }


}
