/*
 * Uses the GPUImage contrast filter at a quarter of ContrastFilter's strength, starting from 0
 * with no change.
 */
package adjust;

import android.content.Context;

import com.prisario.photoeditor.R;

import adjustfilters.NamedFilterEntity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

public class ClarityFilter extends NamedFilterEntity<GPUImageContrastFilter> {

    public ClarityFilter(Context context) {
        super(context, R.string.adjust_clarity, R.drawable.adjust_clarity, new GPUImageContrastFilter(), 0);
    }

    @Override
    protected void apply(int value) {
        // Clarity is a gentle contrast lift.
        filter.setContrast(1 + value / 400f);
    }
}
