/*
 * Turns the 0-100 adjust value into the start and end of the GPUImage vignette.
 */
package adjust;

import android.content.Context;

import com.prisario.photoeditor.R;

import adjustfilters.NamedFilterEntity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class VignetteFilter extends NamedFilterEntity<GPUImageVignetteFilter> {

    public VignetteFilter(Context context) {
        super(context, R.string.adjust_vignette, R.drawable.adjust_vignette, new GPUImageVignetteFilter(), 0);
    }

    @Override
    protected void apply(int value) {
        // At 0 the darkening starts beyond the corners.
        float start = 0.75f - 0.45f * value / 100;
        // A higher value pulls the start inward: 50 gives 0.525 and 100 gives 0.3.
        filter.setVignetteStart(start);
        // The fade always spans 0.5, so the end moves from 1.25 at 0 down to 0.8 at 100.
        filter.setVignetteEnd(start + 0.5f);
    }
}
