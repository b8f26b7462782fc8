/*
 * Turns the 0-100 adjust value into a GPUImage brightness, with 50 as the unchanged default.
 */
package adjust;

import android.content.Context;

import com.prisario.photoeditor.R;

import adjustfilters.NamedFilterEntity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

public class BrightnessFilter extends NamedFilterEntity<GPUImageBrightnessFilter> {

    public BrightnessFilter(Context context) {
        super(context, R.string.adjust_brightness, R.drawable.adjust_brightness, new GPUImageBrightnessFilter(), 50);
    }

    @Override
    protected void apply(int value) {
        // This is centred on 50, so 0 gives -0.5, 50 gives 0 and 100 gives 0.5.
        filter.setBrightness((value - 50) / 100f);
    }
}
