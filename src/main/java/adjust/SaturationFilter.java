/*
 * Turns the 0-100 adjust value into a GPUImage saturation factor, with 50 leaving the image
 * unchanged.
 */
package adjust;

import android.content.Context;

import com.prisario.photoeditor.R;

import adjustfilters.NamedFilterEntity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public class SaturationFilter extends NamedFilterEntity<GPUImageSaturationFilter> {

    public SaturationFilter(Context context) {
        super(context, R.string.adjust_saturation, R.drawable.adjust_saturation, new GPUImageSaturationFilter(), 50);
    }

    @Override
    protected void apply(int value) {
        // A value of 50 gives saturation 1, 0 gives 0 (greyscale) and 100 gives 2.
        filter.setSaturation(value / 50f);
    }
}
