/*
 * Turns the 0-100 adjust value into the highlights setting of GPUImage's highlight-shadow filter.
 */
package adjust;

import android.content.Context;

import com.prisario.photoeditor.R;

import adjustfilters.NamedFilterEntity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

public class HighlightFilter extends NamedFilterEntity<GPUImageHighlightShadowFilter> {

    public HighlightFilter(Context context) {
        super(context, R.string.adjust_highlight, R.drawable.adjust_highlight, new GPUImageHighlightShadowFilter(), 0);
    }

    @Override
    protected void apply(int value) {
        // The scale is inverted, so the default 0 gives highlights 1, 50 gives 0.5 and 100 gives
        // 0.
        filter.setHighlights(1 - value / 100f);
    }
}
