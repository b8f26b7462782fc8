/*
 * Bottom sheet with a stepper for picking a spacing from 1 to a maximum given by the caller. Each
 * change goes to a SpacingChangedListener, and the done button closes the sheet.
 */
package com.prisario.photoeditor.dialog;

import android.content.Context;
import android.view.View;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.view.StepperView;

public class SpacingDialog extends BaseBottomSheetDialog implements View.OnClickListener, StepperView.OnValueChangeListener {

    private StepperView stepperView;
    private SpacingChangedListener spacingChangedListener;

    public SpacingDialog(Context context, int currentSpacing, int maxSpacing) {
        super(context);
        // stepperView comes from bindView, which must have run inside super(context) for these
        // calls to work. Unlike the copies dialog, no title or interval time is set here.
        stepperView.setMaxValue(maxSpacing);
        stepperView.setMinValue(1);
        stepperView.setValue(currentSpacing);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.dialog_stepper;
    }

    @Override
    protected void bindView(View view) {
        stepperView = (StepperView) view.findViewById(IdRes.stepper_view);
        // The listener is attached before the constructor's setValue, but spacingChangedListener
        // is still null at that point, so the starting spacing is not reported.
        stepperView.setOnValueChangeListener(this);
        view.findViewById(IdRes.dialog_done).setOnClickListener(this);
    }


    @Override
    public void onValueChange(StepperView view, int newValue) {
        // A null listener simply drops the change.
        if (spacingChangedListener != null) {
            spacingChangedListener.onSpacingChanged(newValue);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.dialog_done) {
            this.dismiss();
        }
    }


    public void setSpacingChangedListener(SpacingChangedListener listener) {
        this.spacingChangedListener = listener;
    }

    public interface SpacingChangedListener {
        void onSpacingChanged(int spacing);
    }
}
