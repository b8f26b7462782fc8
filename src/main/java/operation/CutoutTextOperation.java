package operation;

import com.prisario.photoeditor.entity.TextParamsEntity;
import com.prisario.photoeditor.view.cutout.editor.CutoutTextParams;

/**
 * One edit of a text layer: its state when the edit starts and when it ends.
 */
public class CutoutTextOperation {
    private final CutoutTextParams params;
    private TextParamsEntity before;
    private TextParamsEntity after;

    public CutoutTextOperation(CutoutTextParams params) {
        this.params = params;
    }

    public void start() {
        before = params.toTextParamsEntity();
    }

    public void begin() {
        start();
    }

    public void end() {
        after = params.toTextParamsEntity();
    }
}
