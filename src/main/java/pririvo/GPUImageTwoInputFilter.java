/*
 * A filter whose shader samples a second image, a Bitmap uploaded as a texture, alongside the
 * normal input. setBitmap stores the bitmap and queues the upload to run on the draw thread;
 * onInitialized queues it again after GL setup. Before each draw, onDrawArraysPre binds that
 * texture to texture unit 3 and supplies a second set of texture coordinates from
 * textureCoordBuffer.
 */
package pririvo;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import glutil.TextureCoords;
import glutil.TextureLoader;

public abstract class GPUImageTwoInputFilter extends FilterEntity {
    private int texCoord2Attribute;
    /**
     * -1 means no texture has been created yet; onDestroy sets it back to -1.
     */
    private int bitmapTextureId = -1;
    private int inputImageTexture2Uniform;
    private ByteBuffer textureCoordBuffer;
    private Bitmap bitmap;
    
    public GPUImageTwoInputFilter(final String fragmentShader) {
        // The default vertex shader passes the position and both coordinate sets through
        // unchanged.
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}", fragmentShader);
    }

    public GPUImageTwoInputFilter(final String vertexShader, final String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.initTexCoordBuffer(Rotation.NORMAL, false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The texture name is copied into an array because glDeleteTextures takes a name array and
        // an offset.
        final int[] array = { 0 };
        array[0] = this.bitmapTextureId;
        GLES20.glDeleteTextures(1, array, 0);
        this.bitmapTextureId = -1;
    }

    @Override
    protected void onDrawArraysPre() {
        // Texture unit 3 is used for the second image, and the uniform is pointed at the same unit
        // number.
        GLES20.glEnableVertexAttribArray(this.texCoord2Attribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.bitmapTextureId);
        GLES20.glUniform1i(this.inputImageTexture2Uniform, 3);
        this.textureCoordBuffer.position(0);
        // Each vertex reads 2 floats from the buffer; the position is reset first so reading
        // starts with the first vertex.
        GLES20.glVertexAttribPointer(this.texCoord2Attribute, 2, GLES20.GL_FLOAT, false, 0, this.textureCoordBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.texCoord2Attribute = GLES20.glGetAttribLocation(this.getProgram(), "inputTextureCoordinate2");
        this.inputImageTexture2Uniform = GLES20.glGetUniformLocation(this.getProgram(), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(this.texCoord2Attribute);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Queues the upload again so the stored bitmap is loaded once the program exists.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.setBitmap(this.bitmap);
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            // A recycled bitmap is ignored and the previous one is kept; null clears the stored
            // bitmap but queues no upload and leaves any existing texture alone.
            if (bitmap.isRecycled()) {
                return;
            }
        }
        this.bitmap = bitmap;
        if (bitmap != null) {
            this.runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // The first upload passes -1 so the loader creates a texture; later uploads
                    // pass the existing id so it is reused.
                    if (GPUImageTwoInputFilter.this.bitmapTextureId == -1) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                            GPUImageTwoInputFilter.this.bitmapTextureId = TextureLoader.loadTexture(bitmap, -1, false);
                        }
                    }
                    else {
                        if (!bitmap.isRecycled()) {
                            GPUImageTwoInputFilter.this.bitmapTextureId = TextureLoader.loadTexture(bitmap, GPUImageTwoInputFilter.this.bitmapTextureId, false);
                        }
                    }
                }
            });
        }
    }

    public void initTexCoordBuffer(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        final float[] coords = TextureCoords.rotate(rotation, flipHorizontal, flipVertical);
        // 32 bytes hold 8 floats, which is 2 coordinates for each of 4 vertices.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        final FloatBuffer asFloatBuffer = buffer.asFloatBuffer();
        asFloatBuffer.put(coords);
        asFloatBuffer.flip();
        // The byte buffer is stored rather than the float view; both share content, and the byte
        // buffer's position stays at 0.
        this.textureCoordBuffer = buffer;
    }
}
