/*
 * Passes each new width and height to one optional listener. The framework calls onSizeChanged on
 * every size change, including the first layout from zero. Without a listener nothing beyond the
 * default happens.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports each change of its size.
 */
public class EditFrameLayout extends FrameLayout {
    private OnViewSizeChangeListener listener;

    public EditFrameLayout(Context context) {
        super(context);
    }

    public EditFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onViewSizeChanged(w, h);
        }
    }

    public interface OnViewSizeChangeListener {
        void onViewSizeChanged(int width, int height);
    }
}
