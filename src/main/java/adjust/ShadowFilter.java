/*
 * Turns the 0-100 adjust value into the shadows setting of GPUImage's highlight-shadow filter.
 */
package adjust;

import android.content.Context;

import com.prisario.photoeditor.R;

import adjustfilters.NamedFilterEntity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

public class ShadowFilter extends NamedFilterEntity<GPUImageHighlightShadowFilter> {

    public ShadowFilter(Context context) {
        super(context, R.string.adjust_shadow, R.drawable.adjust_shadow, new GPUImageHighlightShadowFilter(), 0);
    }

    @Override
    protected void apply(int value) {
        // The mapping is linear on 0-1, so the default 0 gives 0, 50 gives 0.5 and 100 gives 1.
        filter.setShadows(value / 100f);
    }
}
