/*
 * Bottom-sheet prompt that asks whether to quit, with confirm and cancel buttons on a white
 * rounded card over a light grey sheet. BaseBottomSheetDialog inflates the layout from getLayoutId
 * and hands it to bindView. Taps come back through onClick, which tells the QuitListener only
 * about confirm and dismisses in either case.
 */
package com.prisario.photoeditor.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources2.IdRes;
import app.resources2.LayoutRes;
import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.utils.TextStyles;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;

public class DialogQuit extends BaseBottomSheetDialog implements View.OnClickListener {
    private QuitListener listener;

    public DialogQuit(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindView(View view) {
        View content = view.findViewById(IdRes.quit_content);
        // The same 12dp radius, in pixels, rounds the card and both buttons so their corners line
        // up.
        float radius = DensityUtil.dpToPx(mActivity, 12);
        content.setBackground(DrawableUtil.createRectDrawable(radius, Color.WHITE));
        TextView negative = view.findViewById(IdRes.quit_confirm);
        // quit_confirm gets a white rounded drawable with a translucent dark second colour; the
        // two flags are passed through to TextStyles unchanged.
        negative.setBackground(TextStyles.createRoundRectDrawable(Color.WHITE, 0x26000000, radius, false, true));
        negative.setOnClickListener(this);
        TextView positive = view.findViewById(IdRes.quit_cancel);
        positive.setBackground(DrawableUtil.createShadowDrawable(Color.WHITE, 0x26000000, radius));
        positive.setOnClickListener(this);
    }

    @Override
    protected int getBackgroundColor() {
        // Opaque light grey that shows around the white card.
        return 0xffeeeeee;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.dialog_quit;
    }

    @Override
    public boolean hideNavigationBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Cancel, or confirm with no listener set, only closes the sheet.
        if (v.getId() == IdRes.quit_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
        dismiss();
    }

    public void setListener(QuitListener listener) {
        this.listener = listener;
    }

    public interface QuitListener {
        void onConfirm();
    }
}
