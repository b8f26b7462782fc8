/*
 * A two-texture GPUImage filter whose shader scales each pixel of the picture by one minus the
 * mask's alpha at the matching point.
 */
package adjust;

import android.content.Context;
import android.graphics.Bitmap;

import pririvo.GPUImageTwoInputFilter;

/** The eraser's filter: where the mask is opaque the picture becomes transparent. */
public class RemoveFilter extends GPUImageTwoInputFilter {
    /**
     * The whole colour is multiplied, alpha included, so mask alpha 1 makes the pixel fully
     * transparent, 0.5 halves every channel and 0 leaves the pixel as it was.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main()\n{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = color * (1.0 - texture2D(inputImageTexture2, textureCoordinate2).a);\n"
            + "}";

    public RemoveFilter(Context context) {
        super(FRAGMENT_SHADER);
    }

    /**
     * The mask becomes the second input texture, inputImageTexture2, through the base filter's
     * setBitmap.
     */
    public void setMaskBitmap(Bitmap mask) {
        setBitmap(mask);
    }
}
