/*
 * Turns the 0-100 adjust value into a hue rotation in degrees.
 */
package adjust;

import android.content.Context;

import com.prisario.photoeditor.R;

import adjustfilters.NamedFilterEntity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

public class HueFilter extends NamedFilterEntity<GPUImageHueFilter> {

    public HueFilter(Context context) {
        super(context, R.string.adjust_hue, R.drawable.adjust_hue, new GPUImageHueFilter(), 0);
    }

    @Override
    protected void apply(int value) {
        // The value is scaled to 0-360 degrees, so 25 gives 90 and the default 0 gives no
        // rotation.
        filter.setHue(value * 3.6f);
    }
}
