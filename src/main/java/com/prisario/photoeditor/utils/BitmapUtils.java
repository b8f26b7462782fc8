/*
 * Static bitmap helpers: validating a photo file before it is opened, blank or drawn copies,
 * rotation, aspect-fit scaling, repeated native clipping in place, and two storage formats.
 * saveBitmap writes a compressed image. savePixelsToFile and loadPixelsFromFile pair up on
 * headerless raw pixels at four bytes each, so the loading bitmap must match the saved one in
 * width, height and config. The file methods log failures instead of throwing them.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.resources2.ResourceIds;

import com.camerasideas.collagemaker.photoproc.editorview.NativeProc;
import com.prisario.photoeditor.entity.Photo;
import com.lb.library.FileUtils;
import com.lb.library.ToastUtils;
import database.PhotoDatabase;
import executor.BackgroundExecutor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class BitmapUtils {
    /**
     * Changes the caller's bitmap in place and returns that same object, so it must be mutable for
     * setPixels. Two int arrays of width*height are held at once, so a 4000x3000 image needs about
     * 96 MB for them.
     */
    public static Bitmap clip(Bitmap bitmap, int times) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] clipped = new int[width * height];
        System.arraycopy(pixels, 0, clipped, 0, clipped.length);
        // Each native pass clips one pixel; the result feeds the next pass
        while (times > 0) {
            NativeProc.nativeClip1Px(pixels, clipped, width, height);
            System.arraycopy(clipped, 0, pixels, 0, clipped.length);
            times--;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns true only when the file exists, is non-empty, decodes to positive bounds and has a
     * width-to-height ratio from 0.25 to 4.0 inclusive. Each kind of rejection shows its own
     * toast.
     */
    public static boolean isValidPhoto(Context context, Photo photo) {
        File file = new File(photo.getData());
        if (!file.exists() || file.length() == 0) {
            ToastUtils.show(context, ResourceIds.photoMissing);
            // The missing photo is flagged and persisted on a background executor, so false is
            // returned before the database write finishes.
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    photo.setIsError(1);
                    PhotoDatabase.getInstance().updatePhoto(photo);
                }
            });
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated. When decoding fails the bounds
        // are not positive, and control falls through to the decode-failed toast.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getData(), options);
        int outWidth = options.outWidth;
        if (outWidth > 0) {
            int outHeight = options.outHeight;
            if (outHeight > 0) {
                // Example: 4000x1000 gives 4.0 and passes, 4001x1000 gives about 4.001 and is
                // rejected, and 1000x4000 gives 0.25 and passes.
                float ratio = (outWidth * 1.0f) / outHeight;
                if (ratio < 0.25f || ratio > 4.0f) {
                    ToastUtils.show(context, ResourceIds.photoRatioUnsupported);
                    return false;
                }
                return true;
            }
        }
        ToastUtils.show(context, ResourceIds.photoDecodeFailed);
        return false;
    }

    /**
     * The result has the source's size and config. With drawContent false its pixels are left as
     * allocated.
     */
    public static Bitmap copyBitmap(Bitmap bitmap, boolean drawContent) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        if (drawContent) {
            new Canvas(createBitmap).drawBitmap(bitmap, 0.0f, 0.0f, null);
        }
        return createBitmap;
    }

    public static void loadPixelsFromFile(Bitmap bitmap, String path) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            // The buffer holds exactly width*height*4 bytes. If the file is longer, put throws and
            // the catch only logs it, so the bitmap is left untouched. If the file is shorter, the
            // tail of the zero-initialised buffer is copied in as zero bytes.
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
            byte[] bytes = new byte[4096];
            while (true) {
                int read = fileInputStream.read(bytes);
                if (read > 0) {
                    buffer.put(bytes, 0, read);
                } else {
                    ((Buffer) buffer).position(0);
                    bitmap.copyPixelsFromBuffer(buffer);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(fileInputStream);
        }
    }

    /**
     * With zero degrees the result is the input object itself, not a copy.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees, float px, float py) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, px, py);
        // createBitmap sizes the output to the rotated bounds, so 90 degrees on a 200x100 bitmap
        // yields 100x200.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Replaces any existing file at path after creating missing parent directories, and compresses
     * at quality 100. With recycle true the bitmap is recycled on every path, including failures.
     */
    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat compressFormat, boolean recycle) {
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            try {
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(compressFormat, 100, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FileUtils.close(fileOutputStream);
            if (recycle) {
                bitmap.recycle();
            }
        } catch (Throwable th) {
            FileUtils.close(fileOutputStream);
            if (recycle) {
                bitmap.recycle();
            }
            throw th;
        }
    }

    // Writes the raw pixel bytes of the bitmap to the file
    public static void savePixelsToFile(Bitmap bitmap, String path) {
        ByteArrayInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
            bitmap.copyPixelsToBuffer(buffer);
            FileUtils.createFile(path, true);
            inputStream = new ByteArrayInputStream(buffer.array());
            outputStream = new FileOutputStream(path);
            byte[] bytes = new byte[4096];
            while (true) {
                int read = inputStream.read(bytes);
                if (read <= 0) {
                    break;
                }
                outputStream.write(bytes, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(inputStream);
            FileUtils.close(outputStream);
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        RectF rectF = new RectF(0.0f, 0.0f, width, height);
        RectF rectF2 = new RectF(0.0f, 0.0f, targetWidth, targetHeight);
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio and centres the drawing. Example: a 400x200 source into
        // 100x100 is drawn at 100x50, leaving a 25-pixel band above and below unpainted. The
        // source is not recycled.
        matrix.setRectToRect(rectF, rectF2, Matrix.ScaleToFit.CENTER);
        Bitmap createBitmap = Bitmap.createBitmap(targetWidth, targetHeight, bitmap.getConfig());
        new Canvas(createBitmap).drawBitmap(bitmap, matrix, null);
        return createBitmap;
    }
}
