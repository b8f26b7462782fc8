package com.prisario.photoeditor.view.cutout.editor;

import z6.CutoutParams;

/**
 * Events of CutoutEditView's layers. The view reports touches, removal and deselection; a listener
 * may instead take the higher-level events they stand for: a touch that ends is a change, removal
 * is a deletion, deselecting clears the selection.
 */
public interface CutoutEditListener {
    void onParamsAdded(CutoutParams params);

    void onParamsSelected(CutoutParams params, boolean touchBegin);

    void onParamsCopied(CutoutParams params);

    void onParamsMoved(CutoutParams params);

    void onParamsScaled(CutoutParams params);

    void onParamsDeleted(CutoutParams params);

    void onParamsChanged(CutoutParams params);

    void onSelectionCleared();

    default void onParamsTouchStart(CutoutParams params) {
    }

    default void onParamsTouchEnd(CutoutParams params) {
        onParamsChanged(params);
    }

    default void onShadowMove(CutoutParams params) {
        onParamsMoved(params);
    }

    default void onShadowEnd(CutoutParams params) {
        onParamsChanged(params);
    }

    default void onParamsRemoved(CutoutParams params) {
        onParamsDeleted(params);
    }

    default void onDeselected() {
        onSelectionCleared();
    }
}
