package pririvo;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The app's GPU filter base: GPUImage's filter, with its first-use set-up under the name the app's
 * filters call.
 */
public class FilterEntity extends GPUImageFilter {

    public FilterEntity() {
        super();
    }

    public FilterEntity(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public void initIfNeeded() {
        ifNeedInit();
    }
}
