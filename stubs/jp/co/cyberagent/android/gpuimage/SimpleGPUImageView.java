// Stand-in: GPUImage 2.1.0 has no SimpleGPUImageView. A plain ImageView showing the picture with
// its filter applied through GPUImage's offscreen renderer. Without OpenGL ES 2 (as on this host)
// it shows the picture unfiltered, and getGPUImage() fails as GPUImage itself does.
package jp.co.cyberagent.android.gpuimage;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class SimpleGPUImageView extends ImageView {
    private GPUImage gpuImage;
    private Bitmap image;
    private GPUImageFilter filter;

    public SimpleGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPUImage getGPUImage() {
        if (gpuImage == null) {
            gpuImage = new GPUImage(getContext());
        }
        if (image != null) {
            gpuImage.setImage(image);
        }
        if (filter != null) {
            gpuImage.setFilter(filter);
        }
        return gpuImage;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public void requestRender() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (image == null || filter == null || manager.getDeviceConfigurationInfo().reqGlEsVersion < 0x20000) {
            setImageBitmap(image);
        } else {
            setImageBitmap(getGPUImage().getBitmapWithFilterApplied());
        }
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        setScaleType(scaleType == GPUImage.ScaleType.CENTER_CROP ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public void setBackgroundColor(float red, float green, float blue, float alpha) {
        setBackgroundColor(Color.argb(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255)));
    }
}
