/*
 * Shows a horizontal list of gradient presets in a ColorTwoLevelView panel; tapping one applies it
 * to the activity's customBgView as a live preview. attach records both the current gradient and
 * the raw background object, then asks the adapter to refresh its checked state. OK clears
 * needReset before calling activity.onBackPressed(). onBackPressed here then either restores the
 * recorded background or, when a gradient is in place, marks the gradient entry selected in the
 * EditBgPager.
 */
package com.prisario.photoeditor.background.view;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.EditBackgroundActivity;
import com.prisario.photoeditor.adapter.GradientColorAdapter;
import com.prisario.photoeditor.background.pager.EditBgPager;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.ColorTwoLevelView;
import com.lb.library.DensityUtil;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.util.List;

import callback.BackPressHandler;

import color.GradientColorEntity;

public class EditGradientColorView implements View.OnClickListener, BackPressHandler {
    private EditBackgroundActivity activity;
    private ColorTwoLevelView mColorTwoLevelView;
    private View mView;
    private GradientColorAdapter gradientColorAdapter;
    private boolean needReset;
    /**
     * Background object recorded by attach, used on reset only when no gradient was recorded and
     * it is an Integer.
     */
    private Object initColor;
    private GradientColorEntity initColorEntity;
    /**
     * Last preset tapped; null until the first tap, and onBackPressed only undoes anything when it
     * is set.
     */
    private GradientColorEntity selectColorEntity;
    private BasePager colorPager;
    private View gradientColorEntryView;
    private List<GradientColorEntity> colorEntities;

    public EditGradientColorView(EditBackgroundActivity activity, List<GradientColorEntity> gradientColorEntities, BasePager colorPager, View gradientColorEntryView) {
        this.activity = activity;
        this.colorPager = colorPager;
        this.gradientColorEntryView = gradientColorEntryView;
        this.colorEntities = gradientColorEntities;
        mView = activity.getLayoutInflater().inflate(LayoutRes.layout_gradient_color_list, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(IdRes.bar_layout).setBackgroundColor(0);
        mView.findViewById(IdRes.btn_close).setOnClickListener(this);
        mView.findViewById(IdRes.btn_ok).setOnClickListener(this);
        RecyclerView rvGradientColor = mView.findViewById(IdRes.rv_gradient_color);
        int space = DensityUtil.dp2px(activity, 4.0F);
        rvGradientColor.setHasFixedSize(true);
        rvGradientColor.addItemDecoration(new decoration.SpaceItemDecoration(space, true, false));
        // Plain LinearLayoutManager: unlike the pure-color lists, attach does not scroll to the
        // current preset.
        rvGradientColor.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        gradientColorAdapter = new GradientColorAdapter(activity, gradientColorEntities, new GradientColorAdapter.ColorSelectListener() {

            @Override
            public GradientColorEntity getSelectedColor() {
                // Read live from customBgView, so the adapter sees the background's gradient
                // rather than selectColorEntity.
                return activity.customBgView.getGradientColorEntity();
            }

            @Override
            public void onColorClick(int position, GradientColorEntity colorEntity) {
                // Taps during the panel animation are dropped and nothing is previewed.
                if (mColorTwoLevelView != null && mColorTwoLevelView.isAnimating()) {
                    return;
                }
                selectColorEntity = colorEntity;
                activity.customBgView.setGradientBg(colorEntity);
            }
        });

        rvGradientColor.setAdapter(gradientColorAdapter);
    }

    private boolean isTwoLevelViewAdded() {
        return mColorTwoLevelView != null && mColorTwoLevelView.isViewAdded();
    }

    public void attach(ColorTwoLevelView colorTwoLevelView) {
        needReset = true;
        this.mColorTwoLevelView = colorTwoLevelView;
        // Both are recorded because the previous background may be a gradient or a pure color.
        initColorEntity = activity.customBgView.getGradientColorEntity();
        initColor = activity.customBgView.getBgObject();
        colorTwoLevelView.showView(this, mView);
        gradientColorAdapter.notifyCheckChanged();
    }

    public void notifyDataSetChanged() {
        // Only refreshes once attach has supplied a panel that reports the view added.
        if (gradientColorAdapter != null && isTwoLevelViewAdded()) {
            gradientColorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) { // 重置
            // Nothing is undone when no preset was tapped or when the tapped one equals the
            // recorded gradient under equals. With recorded gradient G and a tap on H, G is set
            // back. With no recorded gradient, an Integer background is set back as a pure color
            // instead.
            if (selectColorEntity != null && !selectColorEntity.equals(initColorEntity)) {
                if (initColorEntity != null) {
                    activity.customBgView.setGradientBg(initColorEntity);
                } else if(initColor instanceof Integer){
                    activity.customBgView.setColorBg((Integer)initColor);
                }
            }
        } else { // 保存
            // The entry is marked only when the background now holds a gradient, whether tapped
            // now or already there at attach.
            if (activity.customBgView.getGradientColorEntity() != null && colorPager instanceof EditBgPager && gradientColorEntryView != null) {
                ((EditBgPager) colorPager).setSelectView(gradientColorEntryView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_close) {
            activity.onBackPressed();
        } else if (id == IdRes.btn_ok) {
            // Clearing the flag first sends the following back handling down the save branch.
            needReset = false;
            activity.onBackPressed();
        }
    }
}
