package com.prisario.photoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.entity.ClothesBean;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.lb.library.ApplicationHolder;
import com.lb.library.LogConfig;

/**
 * Loads the chosen clothes for the ID-photo editor on the background executor. Fitting them to
 * the neck (head bitmap, face points, fake neck) is the work of the "auto_add_clothes" feature
 * module; without it the clothes come back for placing by hand.
 */
public class AiAddClothesTask implements Runnable {
    private final AiAddClothesCallback callback;
    private volatile boolean autoAdd;
    private volatile ClothesBean.Clothes currentClothes;

    public AiAddClothesTask(boolean mirror, AiAddClothesCallback callback) {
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
            } catch (Exception e) {
                LogConfig.log("AiAddClothesTask", e.getMessage());
            }
        }
        callback.onComplete(result);
    }

    public interface AiAddClothesCallback {
        void onStart();

        void onComplete(AiAddClothesResult result);
    }

    /**
     * clothesBitmap is the chosen clothes and clothesMatrix its image; the head fields are set
     * only when the clothes were fitted to the neck.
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
