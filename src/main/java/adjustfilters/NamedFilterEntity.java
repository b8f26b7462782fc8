/*
 * Wraps one GPUImage filter inside the editor's FilterEntity chain, handing it init, size changes,
 * drawing and destruction. Each subclass turns the stored 0-100 value into that filter's parameter
 * through apply. The value is set from the default during construction and again by each setValue
 * call, and each time it is pushed straight into the wrapped filter, so the stored value and the
 * filter's setting stay in step.
 */
package adjustfilters;

import android.content.Context;

import java.nio.FloatBuffer;

import adjust.AdjustFilter;
import filter.EditListener;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import pririvo.FilterEntity;

/**
 * An adjust filter of the editor: a name, a thumb and a 0-100 value that sets one of GPUImage's
 * filters, which does the drawing.
 */
public abstract class NamedFilterEntity<T extends GPUImageFilter> extends FilterEntity implements AdjustFilter, EditListener {
    protected final T filter;
    private final String name;
    private final int thumb;
    private final int defaultValue;
    private int value;

    protected NamedFilterEntity(Context context, int nameId, int thumb, T filter, int defaultValue) {
        // The filter must be assigned before the setValue call below, because apply reads it.
        this.filter = filter;
        this.name = context.getString(nameId);
        this.thumb = thumb;
        this.defaultValue = defaultValue;
        // apply runs from inside the constructor, before any subclass field initialisers; the
        // subclasses here read only the inherited filter, which is already set.
        setValue(defaultValue);
    }

    /** Sets the GPUImage filter for the given value. */
    protected abstract void apply(int value);

    public String getName() {
        return name;
    }

    public int getThumb() {
        return thumb;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public int getDefaultValue() {
        return defaultValue;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
        // apply runs on every set, even when the value is unchanged.
        apply(value);
    }

    @Override
    public void onInit() {
        // ifNeedInit initialises the wrapped filter only if it is not initialised yet.
        filter.ifNeedInit();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Both the entity and the wrapped filter learn the new output size.
        filter.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // This entity's pending draw tasks run first, and then the wrapped filter draws the
        // texture.
        runPendingOnDrawTasks();
        filter.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onDestroy() {
        // The wrapped filter is destroyed before the entity's own teardown.
        filter.destroy();
        super.onDestroy();
    }
}
