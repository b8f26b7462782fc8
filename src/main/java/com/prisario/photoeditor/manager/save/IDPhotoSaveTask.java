/*
 * Composes and saves the ID photo. run() paints the background, then draws the neck, the person
 * and the clothes, each scaled into the inner area, and strokes the border. It then picks the
 * output format, stores the person alone as a PNG source, and hands the bytes to saveAndRecord.
 * setPhoto must be called before run, or the task only finishes. setEntity is optional; when it is
 * given, that entity is updated after saving. Progress goes 0, 60, then 100 through finish.
 */
package com.prisario.photoeditor.manager.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.lb.library.ApplicationHolder;

import idphoto.AppBusRegistry;
import saveformat.SavePathHolder;
import color.GradientColorEntity;
import provider.IdPhotoDataProvider;

import java.io.File;

/**
 * Saves the ID-photo editor's result at exactly width x height pixels: the background, the fake
 * neck, the person, then the clothes, inside a border of the photo's scale and flag colour.
 */
public class IDPhotoSaveTask extends BaseSaveTask {
    private final float width;
    private final float height;
    private final Bitmap bitmap;
    private final ClothesInfo clothes;
    /**
     * Either an Integer colour or a Drawable. Any other value, or null, leaves the canvas
     * transparent and the background text empty.
     */
    private final Object background;
    private final GradientColorEntity gradient;
    private IDPhotoEntity entity;
    private IDPhoto photo;

    public IDPhotoSaveTask(float width, float height, Bitmap bitmap, ClothesInfo clothes, Object background, GradientColorEntity gradient) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
        this.clothes = clothes;
        this.background = background;
        this.gradient = gradient;
    }

    public void setEntity(IDPhotoEntity entity) {
        this.entity = entity;
    }

    public void setPhoto(IDPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void run() {
        report(0);
        // A missing bitmap or photo ends the task at once, with no image and no result.
        if (bitmap == null || photo == null) {
            finish();
            return;
        }
        // The cast truncates the float size, so 413.7 becomes 413.
        Bitmap result = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Border width is scale times the shorter side. Scale 0.05 on 413 x 531 gives 20.65 px on
        // every edge, and the inner rect runs from 20.65 to 392.35 across.
        float border = photo.getScale() * Math.min(width, height);
        RectF dst = new RectF(border, border, width - border, height - border);
        String backgroundText = "";
        if (background instanceof Integer) {
            canvas.drawColor((Integer) background);
            backgroundText = String.valueOf(background);
        } else if (background instanceof Drawable) {
            ((Drawable) background).setBounds(0, 0, (int) width, (int) height);
            ((Drawable) background).draw(canvas);
            // A drawable background is recorded as the gradient's JSON, an Integer as its decimal
            // colour value. Gson writes "null" for a null gradient.
            backgroundText = new Gson().toJson(gradient);
        }
        if (clothes != null) {
            draw(canvas, clothes.neckBitmap, dst, paint);
        }
        draw(canvas, bitmap, dst, paint);
        if (clothes != null) {
            draw(canvas, clothes.clothesBitmap, dst, paint);
        }
        if (border > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(border);
            paint.setColor(photo.getFlag());
            // Moving the rect out by half the stroke centres the stroke on that line. The band it
            // paints then runs exactly from the edge, 0, to border.
            dst.inset(-border / 2, -border / 2);
            canvas.drawRect(dst, paint);
        }
        // Cancel is checked once here, after drawing. A cancel during the write is caught by
        // saveAndRecord.
        if (canceller.isCancelled()) {
            finish();
            return;
        }
        report(60);
        String format;
        int outputFormat = PhotoSettings.getInstance().getOutputFormat();
        // 0 keeps the photo's own format, else the source photo's format taken from
        // AppDirectoryManager. 1 maps to extension 0, 2 to extension 2, and any other value to
        // extension 3.
        if (outputFormat == 0) {
            format = !TextUtils.isEmpty(photo.getFormat()) ? photo.getFormat()
                    : SavePathHolder.extensions[AppDirectoryManager.getInstance().getSaveFormatIndex()];
        } else {
            format = SavePathHolder.extensions[outputFormat == 1 ? 0 : outputFormat == 2 ? 2 : 3];
        }
        ImageInfo info = OutputHelper.createImageInfo(ApplicationHolder.getInstance().getContext(), result, null, format, null);
        // The person bitmap's width and height are stored in the colour and country index fields,
        // and the background text in the cutout path.
        photo.setColorIndex(bitmap.getWidth());
        photo.setCountryIndex(bitmap.getHeight());
        photo.setCutoutPath(backgroundText);
        photo.setFormat(format);
        if (entity != null) {
            photo.setSizeType(entity.getRequiredSizeType());
        }
        File downloads = ApplicationHolder.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloads != null) {
            // The person is kept as the source, as BitmapSaveTask keeps its picture: Edit
            // background lays a new background under it.
            String name = info.getFileName();
            // The source name is the output name cut at its first dot, so "ID_1.jpg" becomes
            // "ID_1".
            String source = new File(downloads, name.substring(0, name.indexOf('.'))).getAbsolutePath();
            BitmapUtils.saveBitmap(bitmap, source, Bitmap.CompressFormat.PNG, false);
            photo.setTitle(source);
        }
        saveAndRecord(encode(result, info), info, photo);
        if (entity != null) {
            // Runs whatever saveAndRecord returned, so the entity is updated even after a failed
            // write.
            IdPhotoDataProvider.getInstance().updateEntity(entity, 0);
            AppBusRegistry.getInstance().notifyChanged(0);
        }
        finish();
    }

    /**
     * Fits the layer's height to the photo area, centred across, as the editor shows it.
     */
    private static void draw(Canvas canvas, Bitmap layer, RectF dst, Paint paint) {
        if (layer == null) {
            return;
        }
        // The layer is scaled to the area's height and centred across. A 600 x 800 layer in a 372
        // x 490 area scales by 0.6125 to 367.5 wide, and is shifted (372 - 367.5) / 2 = 2.25 from
        // the area's left.
        float scale = dst.height() / layer.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(dst.left + (dst.width() - layer.getWidth() * scale) / 2, dst.top);
        canvas.drawBitmap(layer, matrix, paint);
    }

    /**
     * The two overlay layers. Either may be null, and draw skips a null one.
     */
    public static class ClothesInfo {
        final Bitmap clothesBitmap;
        final Bitmap neckBitmap;

        public ClothesInfo(Bitmap clothesBitmap, Bitmap neckBitmap) {
            this.clothesBitmap = clothesBitmap;
            this.neckBitmap = neckBitmap;
        }
    }
}
