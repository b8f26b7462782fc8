package com.prisario.photoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.google.mediapipe.tasks.components.containers.Detection;
import com.google.mediapipe.tasks.vision.core.RunningMode;
import com.prisario.photoeditor.entity.ClothesBean;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.lb.library.ApplicationHolder;
import com.lb.library.LogConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Loads the chosen clothes for the ID-photo editor on the background executor. With auto-add on,
 * it also does the "auto_add_clothes" module's work on the editor's photo: the face found there
 * gives the head bitmap, the jaw's two ends and a fake neck, which ClothesView fits the clothes
 * to; without it the clothes come back for placing by hand.
 */
public class AiAddClothesTask implements Runnable {
    /**
     * The fake neck's space, which ClothesView maps onto the jaw and the clothes' neck points onto.
     */
    private static final int NECK_WIDTH = 516;
    private static final int NECK_HEIGHT = 400;
    private final boolean mirror;
    private final AiAddClothesCallback callback;
    private volatile boolean autoAdd;
    private volatile ClothesBean.Clothes currentClothes;

    public AiAddClothesTask(boolean mirror, AiAddClothesCallback callback) {
        this.mirror = mirror;
        this.callback = callback;
    }

    public void setAutoAdd(boolean autoAdd) {
        this.autoAdd = autoAdd;
    }

    public ClothesBean.Clothes getCurrentClothes() {
        return currentClothes;
    }

    public void setCurrentClothes(ClothesBean.Clothes clothes) {
        this.currentClothes = clothes;
    }

    @Override
    public void run() {
        callback.onStart();
        AiAddClothesResult result = new AiAddClothesResult();
        ClothesBean.Clothes clothes = currentClothes;
        if (clothes != null) {
            try {
                // The same address the clothes list downloads the image from.
                result.clothesMatrix = Glide.with(ApplicationHolder.getInstance().getContext()).asBitmap()
                        .load(DownloadConfig.baseUrl.concat("data/").concat(clothes.getImage())).submit().get();
                result.clothesBitmap = clothes;
                if (autoAdd) {
                    fitToNeck(result, clothes, AppDirectoryManager.getInstance().getEditBitmap());
                }
            } catch (Exception e) {
                LogConfig.log("AiAddClothesTask", e.getMessage());
            }
        }
        callback.onComplete(result);
    }

    /**
     * The head bitmap keeps the photo's frame down to the chin, so the eraser's mask lies on it as
     * on the photo (no mask transform). The face points are the face mesh's 478 x,y pairs, of
     * which points 214 and 434, the jaw's two ends, are found: on the face's oval at nine tenths
     * of its height, the left one first. A photo without a face gets no head.
     */
    private void fitToNeck(AiAddClothesResult result, ClothesBean.Clothes clothes, Bitmap photo) {
        if (photo == null) {
            return;
        }
        int width = photo.getWidth();
        int height = photo.getHeight();
        // The editor's photo shows the Adjust screen's mirror: the face is looked for in the
        // picture as it was taken, and its box turned back to the side shown.
        MediaPipeFaceDetector detector = new MediaPipeFaceDetector(0.5f, 0, RunningMode.IMAGE, ApplicationHolder.getInstance().getContext(), null);
        List<Detection> faces = detector.detect(mirror ? mirrored(photo) : photo).getResults().get(0).detections();
        detector.close();
        if (faces.isEmpty()) {
            return;
        }
        RectF face = faces.get(0).boundingBox();
        if (mirror) {
            face = new RectF(width - face.right, face.top, width - face.left, face.bottom);
        }
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        int skin = pixels[(int) face.centerY() * width + (int) face.centerX()] | 0xFF000000;
        Arrays.fill(pixels, Math.min(height, Math.round(face.bottom)) * width, pixels.length, 0);
        result.headBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        float[] points = new float[478 * 2];
        points[428] = face.centerX() - 0.3f * face.width();
        points[429] = face.top + 0.9f * face.height();
        points[868] = face.centerX() + 0.3f * face.width();
        points[869] = points[429];
        result.headMaskBitmap = points;
        result.neckBitmap = fakeNeck(clothes.isLowNeck(), skin);
        result.hasHeadBitmap = true;
    }

    /**
     * A plain neck in the face's skin tone: its top runs (122,88)-(390,88), under the jaw's ends,
     * and it widens to the shoulders that the clothes' neck points go on, (109,252)-(415,252) for
     * low necks, else (118,194)-(398,194), then runs straight down.
     */
    private static Bitmap fakeNeck(boolean lowNeck, int skin) {
        float[] shoulders = lowNeck ? new float[]{109f, 252f, 415f} : new float[]{118f, 194f, 398f};
        int[] pixels = new int[NECK_WIDTH * NECK_HEIGHT];
        for (int y = 88; y < NECK_HEIGHT; y++) {
            float t = Math.min(1f, (y - 88) / (shoulders[1] - 88));
            int left = Math.round(122 + (shoulders[0] - 122) * t);
            int right = Math.round(390 + (shoulders[2] - 390) * t);
            Arrays.fill(pixels, y * NECK_WIDTH + left, y * NECK_WIDTH + right, skin);
        }
        return Bitmap.createBitmap(pixels, NECK_WIDTH, NECK_HEIGHT, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap mirrored(Bitmap photo) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int row = 0; row < height; row++) {
            for (int i = row * width, j = i + width - 1; i < j; i++, j--) {
                int swap = pixels[i];
                pixels[i] = pixels[j];
                pixels[j] = swap;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public interface AiAddClothesCallback {
        void onStart();

        void onComplete(AiAddClothesResult result);
    }

    /**
     * clothesBitmap is the chosen clothes and clothesMatrix its image; the head fields are set
     * only when the clothes were fitted to the neck (headMaskBitmap holds the face points).
     */
    public static class AiAddClothesResult {
        public ClothesBean.Clothes clothesBitmap;
        public Bitmap clothesMatrix;
        public boolean hasHeadBitmap;
        public Bitmap headBitmap;
        public float[] headMaskBitmap;
        public Matrix maskTransform;
        public Bitmap neckBitmap;
    }
}
