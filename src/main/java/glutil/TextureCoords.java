/*
 * Exposes GPUImage's unrotated texture-coordinate table and passes rotation and flip requests on
 * to its TextureRotationUtil.
 */
package glutil;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/** Texture-coordinate tables, as GPUImage gives them. */
public class TextureCoords {
    /**
     * Points to the library's own array, so writing into it changes that table as well.
     */
    public static final float[] DEFAULT = TextureRotationUtil.TEXTURE_NO_ROTATION;

    public static float[] rotate(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        return TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
    }
}
