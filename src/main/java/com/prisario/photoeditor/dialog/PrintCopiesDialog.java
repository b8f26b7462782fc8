/*
 * Bottom sheet for choosing a print copy count between 1 and a maximum given by the caller, using
 * a stepper. Each value change goes to a CopiesChangedListener, and the done button closes the
 * sheet.
 */
package com.prisario.photoeditor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.view.StepperView;

public class PrintCopiesDialog extends BaseBottomSheetDialog implements View.OnClickListener, StepperView.OnValueChangeListener {
    private StepperView stepperView;
    private CopiesChangedListener copiesChangedListener;

    public PrintCopiesDialog(Context context, int currentValue, int maxValue) {
        super(context);
        // stepperView is assigned only in bindView, so it must already be set when super(context)
        // returns. The field has no initializer; an initializer would reset it to null after the
        // super call.
        stepperView.setIntervalTime(300);
        stepperView.setMaxValue(maxValue);
        stepperView.setMinValue(1);
        stepperView.setValue(currentValue);
        // The listener is registered after setValue, and copiesChangedListener is still null
        // during construction, so the starting value is never reported.
        stepperView.setOnValueChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.dialog_stepper;
    }

    @Override
    protected void bindView(View view) {
        stepperView = (StepperView) view.findViewById(IdRes.stepper_view);
        ((TextView) stepperView.findViewById(IdRes.stepper_title)).setText(ResourceIds.print_copies);
        view.findViewById(IdRes.dialog_done).setOnClickListener(this);
    }


    @Override
    public void onValueChange(StepperView view, int newValue) {
        // A null listener simply drops the change.
        if (copiesChangedListener != null) {
            copiesChangedListener.onCopiesChanged(newValue);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.dialog_done) {
            this.dismiss();
        }
    }


    public void setCopiesChangedListener(CopiesChangedListener listener) {
        this.copiesChangedListener = listener;
    }

    public interface CopiesChangedListener {
        void onCopiesChanged(int value);
    }
}
