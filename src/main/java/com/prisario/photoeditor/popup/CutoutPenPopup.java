/*
 * A popup with one pen-size item whose icon and label show a type value. onBindView sets the type
 * to 1, and setType can change it afterwards. Tapping the item reports the icon's current type to
 * the SizeChangeListener and closes the popup. showPopupWindow places the content above its
 * anchor.
 */
package com.prisario.photoeditor.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.PenParamsIconView;
import com.lb.library.DensityUtil;

import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;
import app.resources2.StyleRes;

public class CutoutPenPopup extends BasePopup implements View.OnClickListener {
    private PenParamsIconView iconSize;
    private TextView tvSize;

    public interface SizeChangeListener {
        void onChange(int iconSize);
    }

    private SizeChangeListener onChangeListener;

    public CutoutPenPopup(BaseActivity activity, SizeChangeListener listener) {
        super(activity, true);
        onChangeListener = listener;
    }

    @Override
    protected int getAnimationStyle() {
        return StyleRes.popup_animation;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return ContextCompat.getDrawable(mActivity, DrawableRes.popup_background);

    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.popup_cutout_pen;
    }

    @Override
    protected void onBindView(View contentView) {
        iconSize = contentView.findViewById(IdRes.icon_size);
        tvSize = contentView.findViewById(IdRes.tv_size);
        contentView.findViewById(IdRes.pen_size_item).setOnClickListener(this);
        // The views must be bound before setType, which writes to both iconSize and tvSize.
        setType(1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.pen_size_item) {
            // Reports the type the icon currently shows, i.e. the last value passed to setType.
            onChangeListener.onChange(iconSize.getType());
            dismiss();
        }
    }

    public void setType(int type) {
        iconSize.setType(type);
        // Type 1 has its own label; every other type shares label_type_other.
        if (type == 1) {
            tvSize.setText(((BaseActivity) mActivity).getText(ResourceIds.label_type_one));
        } else {
            tvSize.setText(((BaseActivity) mActivity).getText(ResourceIds.label_type_other));
        }
    }

    @Override
    protected void showPopupWindow(View anchor) {
        int offsetX;
        int offsetY;
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // measure(0, 0) uses unspecified specs, so the content reports its natural size before
        // being shown.
        mContentView.measure(0, 0);
        // Shifts left by half the content width minus 16dp and up by the content height plus 48dp,
        // placing the popup above the anchor. With width 200px, height 120px and density 2,
        // offsetX = -100 + 32 = -68 and offsetY = -120 - 96 = -216.
        offsetX = -mContentView.getMeasuredWidth() / 2 + DensityUtil.dp2px(mActivity, 16.0f);
        offsetY = -mContentView.getMeasuredHeight() - DensityUtil.dp2px(mActivity, 48.0f);
        mPopupWindow.showAsDropDown(anchor, offsetX, offsetY);
    }
}
