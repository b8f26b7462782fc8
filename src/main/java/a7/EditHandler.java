/*
 * When a touch lifts, this asks the hosting activity to show its edit layout, but only if that
 * activity is an EditBackgroundActivity.
 */
package a7;

import android.view.MotionEvent;

import com.prisario.photoeditor.activity.EditBackgroundActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.cutout.editor.CutoutEditView;

import z6.EditIcon;

/**
 * Opens the text input for the selected text layer.
 */
public class EditHandler implements EditIcon.Handler {
    private final BaseActivity activity;

    public EditHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUp(CutoutEditView view, MotionEvent event) {
        // Any other BaseActivity gets no response, so the handler can be built with any activity
        // and never fails a cast.
        if (activity instanceof EditBackgroundActivity) {
            ((EditBackgroundActivity) activity).showEditLayout();
        }
    }
}
