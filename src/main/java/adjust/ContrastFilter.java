/*
 * Turns the 0-100 adjust value into a GPUImage contrast factor, with 50 leaving the image
 * unchanged.
 */
package adjust;

import android.content.Context;

import com.prisario.photoeditor.R;

import adjustfilters.NamedFilterEntity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

public class ContrastFilter extends NamedFilterEntity<GPUImageContrastFilter> {

    public ContrastFilter(Context context) {
        super(context, R.string.adjust_contrast, R.drawable.adjust_contrast, new GPUImageContrastFilter(), 50);
    }

    @Override
    protected void apply(int value) {
        // A value of 50 gives contrast 1, 0 gives 0.5 and 100 gives 1.5.
        filter.setContrast(1 + (value - 50) / 100f);
    }
}
