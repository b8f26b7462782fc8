// Stand-in: a view GPUImage 2.1.0 does not have under this name; GPUImage's own GPUImageView with
// the four-float background colour the editor sets (GPUImage's GL background takes no alpha).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleGPUImageView extends GPUImageView {

    public SimpleGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundColor(float red, float green, float blue, float alpha) {
        setBackgroundColor(red, green, blue);
    }
}
