/*
 * Turns the 0-100 adjust value into a white-balance temperature centred on 5000.
 */
package adjust;

import android.content.Context;

import com.prisario.photoeditor.R;

import adjustfilters.NamedFilterEntity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class TemperatureFilter extends NamedFilterEntity<GPUImageWhiteBalanceFilter> {

    public TemperatureFilter(Context context) {
        super(context, R.string.adjust_temperature, R.drawable.adjust_temperature, new GPUImageWhiteBalanceFilter(), 50);
    }

    @Override
    protected void apply(int value) {
        // Each step away from 50 moves the temperature by 40, so 0 gives 3000, 50 gives 5000 and
        // 100 gives 7000.
        filter.setTemperature(5000 + (value - 50) * 40);
    }
}
