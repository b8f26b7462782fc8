/*
 * Lifting a touch on this edit icon calls copyCurrentParams on the cut-out editor view; only onUp
 * is overridden.
 */
package a7;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.cutout.editor.CutoutEditView;

import z6.EditIcon;

public class CopyHandler implements EditIcon.Handler {
    @Override
    public void onUp(CutoutEditView view, MotionEvent event) {
        view.copyCurrentParams();
    }
}
