/*
 * Adds a minus button, a value label that takes the remaining width, and a plus button after the
 * inflated children, and keeps an int value clamped to [minValue, maxValue]. Button touches go
 * through changeBy, which steps the value through setValue and calls the listener only when the
 * clamped result differs; setValue on its own does not notify. The label is created in
 * onFinishInflate, so a value set earlier is only stored until updateText runs there.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number stepper: "-", the value and "+" are added after the children the layout gives (such as a
 * title). A tap steps by one; holding a button keeps stepping every interval milliseconds. The
 * value stays within [min, max] and each change is reported.
 */
public class StepperView extends LinearLayout {
    private TextView valueText;
    private int minValue;
    private int maxValue = Integer.MAX_VALUE;
    private int value;
    /**
     * Milliseconds between repeated steps while a button is held; the first repeat waits at least
     * 400 ms.
     */
    private int intervalTime = 200;
    private OnValueChangeListener listener;

    public StepperView(Context context) {
        this(context, null);
    }

    public StepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addButton("-", -1);
        valueText = new TextView(getContext());
        valueText.setGravity(Gravity.CENTER);
        valueText.setTextSize(18);
        addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addButton("+", 1);
        updateText();
    }

    private void addButton(String label, final int step) {
        final TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextSize(24);
        button.setGravity(Gravity.CENTER);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        final Runnable repeat = new Runnable() {
            @Override
            public void run() {
                changeBy(step);
                button.postDelayed(this, intervalTime);
            }
        };
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // Down steps once immediately and schedules the repeat. The runnable then reposts
                // itself every intervalTime until up or cancel removes it from the same view's
                // queue. Returning true keeps the later up and cancel events coming to this
                // listener.
                if (action == MotionEvent.ACTION_DOWN) {
                    changeBy(step);
                    v.postDelayed(repeat, Math.max(intervalTime, 400));
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.removeCallbacks(repeat);
                }
                return true;
            }
        });
        addView(button, new LayoutParams(size, size));
    }

    private void changeBy(int step) {
        int old = value;
        setValue(value + step);
        // At a bound the step is swallowed: with max 10 and value 10, "+" asks for 11, setValue
        // clamps it to 10, and no callback fires.
        if (value != old && listener != null) {
            listener.onValueChange(this, value);
        }
    }

    private void updateText() {
        if (valueText != null) {
            valueText.setText(String.valueOf(value));
        }
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Re-clamps the current value against the new bound without notifying the listener.
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setValue(int value) {
        // If minValue is above maxValue, the outer max makes the result minValue.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        updateText();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChange(StepperView view, int value);
    }
}
