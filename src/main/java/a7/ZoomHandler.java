package a7;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.cutout.editor.CutoutEditView;

import z6.EditIcon;

/**
 * Scales and rotates the layer about its centre with one finger.
 */
public class ZoomHandler implements EditIcon.Handler {
    @Override
    public void onMove(CutoutEditView view, MotionEvent event) {
        view.zoomParamsOne(event);
    }
}
