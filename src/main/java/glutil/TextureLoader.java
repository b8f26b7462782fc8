package glutil;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/** Uploads a bitmap as a GL texture through GPUImage; returns the texture id. */
public class TextureLoader {

    public static int loadTexture(Bitmap bitmap, int usedTextureId, boolean recycle) {
        return OpenGlUtils.loadTexture(bitmap, usedTextureId, recycle);
    }
}
