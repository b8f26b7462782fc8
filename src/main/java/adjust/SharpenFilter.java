/*
 * Turns the 0-100 adjust value into a GPUImage sharpness amount, starting from 0.
 */
package adjust;

import android.content.Context;

import com.prisario.photoeditor.R;

import adjustfilters.NamedFilterEntity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

public class SharpenFilter extends NamedFilterEntity<GPUImageSharpenFilter> {

    public SharpenFilter(Context context) {
        super(context, R.string.adjust_sharpen, R.drawable.adjust_sharpen, new GPUImageSharpenFilter(), 0);
    }

    @Override
    protected void apply(int value) {
        // The value is divided by 25, so 0 gives sharpness 0, 50 gives 2 and 100 gives 4.
        filter.setSharpness(value / 25f);
    }
}
