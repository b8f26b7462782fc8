package com.lfj.common.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Holds a progress from 0 to maxProgress, follows the finger along the track and reports to its
 * listener. Subclasses draw the bar and tell which progress lies under a point.
 */
public abstract class SeekBar extends View {
    protected int progress;
    protected int maxProgress = 100;
    private OnSeekBarChangeListener listener;

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The progress for a touch at x, in view coordinates. */
    protected abstract int getProgressAt(float x);

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /** Reports to the listener with fromUser false, even when the value does not change. */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(maxProgress, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(getProgressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int value = getProgressAt(event.getX());
                if (value != progress) {
                    setProgress(value, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }
}
