/*
 * Builds an ID-photo print from a source bitmap and saves it. run() optionally draws the
 * DrawViewInfo texts onto a copy of the source, then composes a canvas of the entity's pixel size
 * from a background, the fitted image, a border and an optional caption band. It encodes the
 * result to public storage, keeps a private copy, the untouched source as PNG and any re-edit
 * data, then inserts the IDPhoto record. setPhoto must be called before run(), and setEditInfo too
 * when texts are to be drawn. Every exit path ends in notifyFinished, which reports 100 and then
 * the end callback.
 */
package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisario.photoeditor.entity.ReEditEntity;
import com.prisario.photoeditor.entity.TextParamsEntity;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.view.cutout.editor.CutoutTextParams;
import com.lb.library.ApplicationHolder;
import com.lb.library.DensityUtil;
import com.lb.library.FileUtils;
import com.lb.library.LogConfig;
import com.lb.library.TaskExecutor;

import idphoto.AppBusRegistry;
import common.CacheManager;
import saveformat.SavePathHolder;
import color.GradientColorEntity;
import provider.IdPhotoDataProvider;
import serializer.ReEditSerializer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BackgroundSaveTask extends BaseSaveTask {

    /**
     * 绘制背景的色块
     */
    private Object background;
    /**
     * 原色块，用于序列化保存
     */
    private GradientColorEntity stickers;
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
     * 再编辑所用的视图信息
     */
    private DrawViewInfo editInfo;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 保存背景任务
     *
     * @param entity  证件照规格数据
     * @param bitmap  原始图片
     * @param drawing 背景色块
     * @param params  原始色块
     */
    public BackgroundSaveTask(IDPhotoEntity entity, Bitmap bitmap, Object drawing, GradientColorEntity params) {
        this.entity = entity;
        this.bitmap = bitmap;
        this.background = drawing;
        this.stickers = params;
        // Takes the application-wide context, used later for the output file info and the
        // app-specific Pictures and Downloads directories.
        this.context = ApplicationHolder.getInstance().getContext();
    }

    /**
     * Stores the value in the shared progress field at once and delivers the listener callback
     * through TaskExecutor.post instead of on the saving thread.
     */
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

    /**
     * Reports 100 first, then posts the end callback and clears taskListener inside that posted
     * Runnable, so the end callback reaches a listener once per finish.
     */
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

    public void setEditInfo(DrawViewInfo editInfo) {
        this.editInfo = editInfo;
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
        if (entity == null || photo == null) {
            notifyFinished();
            return;
        }
        updateProgress(0);
        if (null == bitmap) {
            notifyFinished();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap original = null;
        ReEditEntity editEntity = null;
        // Texts go onto the copy in original, so bitmap itself stays unchanged and is what gets
        // saved as the editable source further down.
        if (null != editInfo) {
            // 缩放文本
            original = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(original);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            float width1 = DrawViewInfo.getWidth(editInfo);
            float height2 = DrawViewInfo.getHeight2(editInfo);
            // Maps the edit view to bitmap coordinates. Example: a 600x800 bitmap and a 300x400
            // view give max(2, 2) = 2 and an offset of (0, 0).
            float size = Math.max(bitmap.getWidth() / width1, bitmap.getHeight() / height2);
            float x = (bitmap.getWidth() - width1 * size) / 2;
            float y = (bitmap.getHeight() - height2 * size) / 2;
            // 将文本信息转换成序列化实体
            editEntity = new ReEditEntity();
            // Stores the view size that the text matrices are relative to, next to the serialized
            // text params.
            editEntity.setOriginalDrawViewWidth(DrawViewInfo.getWidth(editInfo));
            editEntity.setOriginalDrawViewHeight(DrawViewInfo.getHeight2(editInfo));
            List<TextParamsEntity> textEntities = new ArrayList<>();
            for (CutoutTextParams params : (List<CutoutTextParams>) DrawViewInfo.getTexts(editInfo)) {
                textEntities.add(params.toTextParamsEntity());
                // Copies each text matrix so params.matrix is left as it was; the post operations
                // then map view coordinates into bitmap pixels.
                Matrix m1 = new Matrix(params.matrix);
                m1.postScale(size, size);
                m1.postTranslate(x, y);
                params.draw(canvas, m1);
            }
            editEntity.setTextParamsEntities(textEntities);
            updateProgress(20);
        }
        float widthS = entity.getPixelWidth();
        float heightS = entity.getPixelHeight();
        float textSize = 0;
        float bottomDecoration = 0;
        // The caption band only exists when the photo's result-path text is non-empty and its
        // rotation value is positive. Example: width 300 and rotation 0.1 give text size 30 and a
        // band height of 30 / 0.6 = 50.
        if (!TextUtils.isEmpty(photo.getResultPath()) && photo.getRotation() > 0) {
            textSize = widthS * photo.getRotation();
            bottomDecoration = textSize / 0.6f;
        }
        // 输出位图
        Bitmap tg = Bitmap.createBitmap((int) widthS, (int) heightS, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tg);
        // 计算边框边距
        float widthSize = photo.getScale() * Math.min(widthS, heightS - bottomDecoration);
        RectF src = new RectF(0, 0, original == null ? bitmap.getWidth() : original.getWidth(), original == null ? bitmap.getHeight() : original.getHeight());
        // The image area sits inside the border and above the band; with the numbers above it is
        // (15, 15, 285, 335).
        RectF dst = new RectF(widthSize, widthSize, widthS - widthSize, heightS - bottomDecoration - widthSize);
        // The source is scaled to fill dst's height and centred across its width. Example: a
        // 600x800 source in that 270x320 area scales by 0.4 to 240 wide, x = (270 - 240) / 2 = 15,
        // so it is drawn from (30, 15). A relatively wider source gives a negative x and spills
        // into the margin, where the border drawn next paints over it.
        float size = dst.height() / src.height();
        float x = (dst.width() - (src.width() * dst.height() / src.height())) / 2;
        Matrix matrix = new Matrix();
        matrix.postScale(size, size);
        matrix.postTranslate(x + widthSize, widthSize);
        // 绘制背景
        String stickersStr = "";
        // An Integer fills the whole canvas and is recorded as its decimal string; a Drawable only
        // covers dst and is recorded as the JSON of the stickers entity; any other type leaves the
        // canvas transparent and the record empty.
        if (background instanceof Integer) {
            stickersStr = String.valueOf(background);
            canvas.drawColor((Integer) background);
        } else if (background instanceof Drawable) {
            ((Drawable) background).setBounds((int) dst.left, (int) dst.top, (int) Math.ceil(dst.right), (int) Math.ceil(dst.bottom));
            ((Drawable) background).draw(canvas);
            stickersStr = new Gson().toJson(stickers);
        }
        canvas.drawBitmap(original == null ? bitmap : original, matrix, paint);
        // 绘制边框
        if (widthSize > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(widthSize);
            paint.setColor(photo.getFlag());
            // Widening dst by half the stroke centres a stroke of width widthSize so it covers
            // exactly the margin band from the canvas edge to the image area.
            dst.inset(-widthSize / 2, -widthSize / 2);
            canvas.drawRect(dst, paint);
        }
        // 底部有装饰性文本
        if (bottomDecoration > 0) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            // Uses the widened dst, so the white band spans the full canvas width from the bottom
            // of the border to the canvas bottom; with the example numbers it is (0, 350, 300,
            // 400).
            canvas.drawRect(dst.left - (widthSize / 2), dst.bottom + (widthSize / 2),
                    dst.right + (widthSize / 2), dst.bottom + (widthSize / 2) + bottomDecoration, paint);
            paint.setTextSize(textSize);
            paint.setColor(Color.BLACK);
            float fontWidth = paint.measureText(photo.getResultPath());
            // Centres the caption horizontally on the canvas and vertically on the middle of the
            // band (375 in the example) through the baseline helper.
            x = canvas.getWidth() / 2f - fontWidth / 2f;
            float y = DensityUtil.getBaselineY(paint, dst.bottom + (widthSize / 2) + bottomDecoration * 0.5f);
            canvas.drawText(photo.getResultPath(), x, y, paint);
        }
        boolean success = false;
        // A cancel here stops before any file is written.
        if (canceller.isCancelled()) {
            notifyFinished();
            return;
        }
        updateProgress(60);
        // 保存结果
        String format;
        // 0 keeps the format stored on the photo, or the app default. The chosen value is stored
        // back through setFormat so a later save reuses it.
        int outputFormat = PhotoSettings.getInstance().getOutputFormat();
        // Any value other than 0, 1 or 2 falls through to extensions[3].
        if (outputFormat == 0) {
            format = photo != null && !TextUtils.isEmpty(photo.getFormat()) ? photo.getFormat()
                    : SavePathHolder.extensions[AppDirectoryManager.getInstance().getSaveFormatIndex()];
        } else if (outputFormat == 1) {
            format = SavePathHolder.extensions[0];
        } else if (outputFormat == 2) {
            format = SavePathHolder.extensions[2];
        } else {
            format = SavePathHolder.extensions[3];
        }
        ImageInfo information = OutputHelper.createImageInfo(context, tg, null, format, null);
        OutputStreamProvider mediaStorage;
        // Writes through MediaStoreStream on Android R and above unless OutputHelper asks for
        // scoped storage; otherwise through FileStream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !OutputHelper.needScopedStorage()) {
            mediaStorage = new MediaStoreStream(information);
        } else {
            mediaStorage = new FileStream(information);
        }
        OutputStream fileOutputStream = null;
        // PNG stays the encoder only for extensions[2]; extensions[0] and [1] switch it to JPEG
        // and any other extension to WEBP. The chosen encoder is reused for the private copy
        // below.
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
                // The save counts as successful only if a stream opened and the task was not
                // cancelled during encoding.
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
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (null != directory) {
            // The private copy uses the same file name as the public output.
            path = directory.getAbsolutePath().concat(File.separator).concat(information.getFileName());
            BitmapUtils.saveBitmap(tg, path, compressFormat, true);
        }
        // 缓存编辑数据、原图
        String resManPath = "";
        File directory1 = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (null != directory1) {
            // The base name is the output file name up to its first dot; it names both the source
            // PNG and the re-edit file.
            String name = information.getFileName().substring(0, information.getFileName().indexOf('.'));
            if (editEntity != null) {
                try {
                    String path1 = AppDirectoryManager.getInstance().getDirectory("ReEdit");
                    File folder = new File(path1);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    path1 = path1.concat(File.separator).concat(name);
                    FileUtils.writeToFile(ReEditSerializer.serialize(editEntity), new File(path1));
                } catch (Exception e) {
                    LogConfig.error("BackgroundSaveTask", e);
                }
            }
            resManPath = directory1.getAbsolutePath().concat(File.separator).concat(name);
            BitmapUtils.saveBitmap(bitmap, resManPath, Bitmap.CompressFormat.PNG, false);
        }
        // The record is inserted whenever both private paths were set, whether or not the public
        // write succeeded. Its id is the hash of the lower-cased private path.
        if (photo != null && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(resManPath)) {
            photo.setId(path.toLowerCase().hashCode());
            photo.setPath(path);
            photo.setTitle(resManPath);
            photo.setColorIndex(original == null ? bitmap.getWidth() : original.getWidth());
            photo.setCountryIndex(original == null ? bitmap.getHeight() : original.getHeight());
            photo.setModifyTime(information.getTime());
            photo.setAddTime(information.getTime());
            photo.setCutoutPath(stickersStr);
            photo.setThumbPath(entity.getTitleId());
            photo.setSizeType(entity.getRequiredSizeType());
            photo.setFormat(format);
            // 插入数据
            IdPhotoDataProvider.getInstance().insertPhoto(photo);
        }
        updateProgress(90);
        // Only a successful save adds the output URI, sets resultPhoto, notifies the bus,
        // invalidates the cache and calls the save listener, which is then cleared so it fires
        // once.
        if (success) {
            resultUris.add(information.getUri());
            resultPhoto = photo;
            AppBusRegistry.getInstance().notifySaved();
            CacheManager.getInstance().invalidate();
            IPhotoSaveListener listener = photoSaveListener;
            if (listener != null) {
                listener.onSaved(resultUris);
                photoSaveListener = null;
            }
        }
        notifyFinished();
    }


    /**
     * Carries the edit view's size and its text list into the task; run() casts the list to
     * CutoutTextParams, so it must hold only those.
     */
    public static class DrawViewInfo {
        private final List texts;
        private final int width, height;

        public DrawViewInfo(int width, int height, List list) {
            this.width = width;
            this.height = height;
            texts = list;
        }

        static int getWidth(DrawViewInfo textParams) {
            return textParams.width;
        }

        static int getHeight2(DrawViewInfo textParams) {
            return textParams.height;
        }

        static List getTexts(DrawViewInfo textParams) {
            return textParams.texts;
        }

    }
}
