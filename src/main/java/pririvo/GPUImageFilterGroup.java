/*
 * Chains several FilterEntity filters into one filter that renders them in sequence through
 * offscreen framebuffers. Nested groups are flattened into mergedFilters by updateMergedFilters,
 * and that list drives drawing. onOutputSizeChanged must run before onDraw produces output,
 * because it allocates one framebuffer and texture for every merged filter except the last. Each
 * pass renders into its framebuffer, and the texture attached to it becomes the input of the next
 * pass. Init, resize and destroy are passed on to the top-level filters.
 */
package pririvo;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import glutil.TextureCoords;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

public class GPUImageFilterGroup extends FilterEntity {
    /**
     * Flat list built from filters, with nested groups expanded in place; null until
     * updateMergedFilters first runs on a non-null list.
     */
    private List mergedFilters;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    private final FloatBuffer flippedTextureBuffer;
    /**
     * Parallel arrays indexed by merged-filter position; entry i holds the output of merged filter
     * i.
     */
    private int[] frameBuffers;
    private int[] frameTextures;
    private List filters;

    /**
     * With a null list an empty one is created, but mergedFilters stays null, so onDraw draws
     * nothing until addFilter rebuilds it.
     */
    public GPUImageFilterGroup(final List filters) {
        this.filters = filters;
        if (this.filters == null) {
            this.filters = new ArrayList();
        } else {
            this.updateMergedFilters();
        }
        // Four bytes per float; the buffers are direct and in native order so GLES20 can read them
        // as vertex data.
        this.vertexBuffer = ByteBuffer.allocateDirect(GPUImageRenderer.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(GPUImageRenderer.CUBE).position(0);
        this.textureBuffer = ByteBuffer.allocateDirect(TextureCoords.DEFAULT.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffer.put(TextureCoords.DEFAULT).position(0);
        // The same default coordinates flipped vertically, used for the last pass when the merged
        // count is even.
        final float[] flippedCoords = TextureCoords.rotate(Rotation.NORMAL, false, true);
        this.flippedTextureBuffer = ByteBuffer.allocateDirect(flippedCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.flippedTextureBuffer.put(flippedCoords).position(0);
    }

    /**
     * Deletes the GL objects and nulls the arrays, which makes the onDraw guard skip drawing until
     * new ones are allocated.
     */
    private void releaseFramebuffers() {
        if (this.frameTextures != null) {
            GLES20.glDeleteTextures(this.frameTextures.length, this.frameTextures, 0);
            this.frameTextures = null;
        }
        if (this.frameBuffers != null) {
            GLES20.glDeleteFramebuffers(this.frameBuffers.length, this.frameBuffers, 0);
            this.frameBuffers = null;
        }
    }

    @Override
    public void onDestroy() {
        this.releaseFramebuffers();
        // Only top-level filters are destroyed here; a nested group's destroy reaches its own
        // children.
        for (final FilterEntity gpuImageFilter : (List<FilterEntity>) this.filters) {
            gpuImageFilter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDraw(int textureId, final FloatBuffer vertices, final FloatBuffer texCoords) {
        // Queued tasks run before the guard, so they still run when nothing is drawn.
        this.runPendingOnDrawTasks();
        if (this.isInitialized() && this.frameBuffers != null && this.frameTextures != null && this.mergedFilters != null) {
            final int size = this.mergedFilters.size();
            for (int i = 0; i < size; ++i) {
                final FilterEntity filter = (FilterEntity)this.mergedFilters.get(i);
                // every filter but the last renders into an offscreen texture
                final boolean toFramebuffer = i < size - 1;
                if (toFramebuffer) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBuffers[i]);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                }
                // Only the first pass uses the caller's geometry and coordinates; later passes
                // sample a framebuffer texture with the group's own buffers.
                if (i == 0) {
                    filter.onDraw(textureId, vertices, texCoords);
                }
                else if (i == size - 1) {
                    // The texture coordinates depend on the merged count: with 3 filters, 3 % 2 is
                    // 1 and textureBuffer is used; with 2 filters, flippedTextureBuffer is used.
                    filter.onDraw(textureId, this.vertexBuffer, (size % 2 != 0) ? this.textureBuffer : this.flippedTextureBuffer);
                }
                else {
                    filter.onDraw(textureId, this.vertexBuffer, this.textureBuffer);
                }
                if (toFramebuffer) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    // Unbinding returns drawing to the default framebuffer, and the next pass
                    // reads this pass's output texture.
                    textureId = this.frameTextures[i];
                }
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Children are initialised only if they need it, so a filter shared with another group is
        // not initialised twice.
        for (final FilterEntity gpuImageFilter : (List<FilterEntity>) this.filters) {
            gpuImageFilter.initIfNeeded();
        }
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Old targets are deleted first, since their textures have the previous size.
        if (this.frameBuffers != null) {
            this.releaseFramebuffers();
        }
        // Nested groups get the size too and allocate their own targets in this same call.
        for (int size = this.filters.size(), i = 0; i < size; ++i) {
            ((FilterEntity)this.filters.get(i)).onOutputSizeChanged(width, height);
        }
        if (this.mergedFilters != null && this.mergedFilters.size() > 0) {
            // The last merged filter draws to the caller's target, so 4 merged filters need 3
            // offscreen targets and 1 filter needs none.
            final int count = this.mergedFilters.size() - 1;
            this.frameBuffers = new int[count];
            this.frameTextures = new int[count];
            for (int j = 0; j < count; ++j) {
                GLES20.glGenFramebuffers(1, this.frameBuffers, j);
                GLES20.glGenTextures(1, this.frameTextures, j);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.frameTextures[j]);
                // Passing null data allocates width by height RGBA storage without uploading any
                // pixels.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBuffers[j]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.frameTextures[j], 0);
                // Both bindings are reset to 0 so allocation does not change the state seen by
                // later draws.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }
    }

    /**
     * Null is ignored; otherwise the flat list is rebuilt at once.
     */
    public void addFilter(final FilterEntity gpuImageFilter) {
        if (gpuImageFilter == null) {
            return;
        }
        this.filters.add(gpuImageFilter);
        this.updateMergedFilters();
    }

    public List getMergedFilters() {
        return this.mergedFilters;
    }

    /**
     * Recursive: each nested group rebuilds its own flat list first, and a group whose list is
     * null or empty adds nothing. The same list object is cleared and refilled, so a list returned
     * earlier by getMergedFilters sees the change.
     */
    public void updateMergedFilters() {
        if (this.filters == null) {
            return;
        }
        if (this.mergedFilters == null) {
            this.mergedFilters = new ArrayList();
        } else {
            this.mergedFilters.clear();
        }
        for (final FilterEntity gpuImageFilter : (List<FilterEntity>) this.filters) {
            if (gpuImageFilter instanceof GPUImageFilterGroup) {
                final GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup)gpuImageFilter;
                gpuImageFilterGroup.updateMergedFilters();
                final List mergedFilters = gpuImageFilterGroup.getMergedFilters();
                if (mergedFilters == null || mergedFilters.isEmpty()) {
                    continue;
                }
                this.mergedFilters.addAll(mergedFilters);
            }
            else {
                this.mergedFilters.add(gpuImageFilter);
            }
        }
    }
}
