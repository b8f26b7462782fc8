/*
 * Shows a second-level panel listing gradient backgrounds, and each tap applies the gradient to
 * the activity's background view immediately. attach records the background present at open,
 * either a gradient entity or a plain background object, and refreshes the adapter's checks. The
 * listener gives the adapter the live gradient as the selected one. When the panel is left,
 * onBackPressed restores that record unless done was tapped; after done, it tells the background
 * pager that the gradient entry is selected. attach has to run first, since it sets the record and
 * the reset flag.
 */
package com.prisario.photoeditor.editor.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.adapter.GradientColorAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.editor.pager.EditorBgPager;
import com.prisario.photoeditor.view.ColorTwoLevelView;
import com.lb.library.DensityUtil;

import java.util.List;

import callback.BackPressHandler;

import color.GradientColorEntity;

import decoration.SpaceItemDecoration;

public class EditorGradientColorView implements View.OnClickListener, BackPressHandler {
    /**
     * Background object at attach; it is restored when it is an Integer and no gradient was
     * showing.
     */
    private Object initColor;
    private GradientColorEntity initColorEntity;
    private ColorTwoLevelView mColorTwoLevelView;
    private View mView;
    /**
     * True from attach until done is tapped; it decides whether leaving the panel undoes the
     * preview.
     */
    private boolean needRest;
    private EditorIDPhotoActivity activity;
    private GradientColorAdapter gradientColorAdapter;
    private List<GradientColorEntity> colorEntities;
    private View gradientColorEntryView;
    private BasePager colorPager;
    /**
     * Last tapped gradient; it is null until the first tap, and attach does not clear it.
     */
    private GradientColorEntity selectColorEntity;


    public EditorGradientColorView(EditorIDPhotoActivity activity, List<GradientColorEntity> colorEntities, BasePager colorPager, View gradientColorEntryView) {
        this.activity = activity;
        this.colorPager = colorPager;
        this.colorEntities = colorEntities;
        this.gradientColorEntryView = gradientColorEntryView;
        mView = activity.getLayoutInflater().inflate(R.layout.layout_bg_gradient_level2, null);
        // Consumes all touches so they don't pass to the views under the panel.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mView.findViewById(R.id.view_scroll).setBackgroundColor(Color.TRANSPARENT);
        mView.findViewById(R.id.iv_cancel).setOnClickListener(this);
        mView.findViewById(R.id.iv_done).setOnClickListener(this);
        RecyclerView rvColor = mView.findViewById(R.id.rv_gradient);
        int pdSpace = DensityUtil.dp2px(activity, 4f);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new SpaceItemDecoration(pdSpace, true, false));
        // A plain LinearLayoutManager is used, so this list is not scrolled to the selection on
        // attach.
        rvColor.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        gradientColorAdapter = new GradientColorAdapter(activity, colorEntities, new GradientColorAdapter.ColorSelectListener() {
            @Override
            public GradientColorEntity getSelectedColor() {
                return activity.showBgView.getGradientColorEntity();
            }

            @Override
            public void onColorClick(int position, GradientColorEntity entity) {
                // Taps during the show or hide animation are dropped.
                if (mColorTwoLevelView != null && mColorTwoLevelView.isAnimating()) {
                    return;
                }
                selectColorEntity = entity;
                // 设置背景
                activity.showBgView.setGradientBg(entity);
            }
        });
        rvColor.setAdapter(gradientColorAdapter);
    }

    private boolean isTwoLevelViewAdded() {
        return mColorTwoLevelView != null && mColorTwoLevelView.isAdded();
    }

    public void attach(ColorTwoLevelView levelView) {
        needRest = true;
        mColorTwoLevelView = levelView;
        // Both are saved before attaching; initColor is the fallback when no gradient entity was
        // showing.
        initColorEntity = activity.showBgView.getGradientColorEntity();
        initColor = activity.showBgView.getBgObject();
        // 依附到二级视图
        levelView.attachView(this, mView);
        // Re-marks the checked item against the current background.
        gradientColorAdapter.notifyCheckChanged();
    }

    public void notifyDataSetChanged() {
        if (gradientColorAdapter != null && isTwoLevelViewAdded()) {
            gradientColorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        if (needRest) {
            // Restores only when the tapped gradient differs, by equals, from the one at open.
            // With gradient A at open and B tapped, A is set back; with a solid color at open and
            // B tapped, initColorEntity is null, so the Integer color is set back. If
            // selectColorEntity is null, nothing changes.
            if (selectColorEntity != null && !selectColorEntity.equals(initColorEntity)) {
                if (initColorEntity != null) {
                    activity.showBgView.setGradientBg(initColorEntity);
                } else if (initColor instanceof Integer) {
                    activity.showBgView.setColorBg((Integer) initColor);
                }
            }
        } else {
            // After done, the pager marks the gradient entry as selected only if a gradient is now
            // showing.
            if (activity.showBgView.getGradientColorEntity() != null) {
                // 如果有选中的，切换里层选中样式
                if (colorPager instanceof EditorBgPager && gradientColorEntryView != null) {
                    ((EditorBgPager) colorPager).setSelectView(gradientColorEntryView);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_cancel) { // 取消
            activity.onBackPressed();
        } else if (id == R.id.iv_done) { // 确定
            // Cleared first so the back handling keeps the chosen gradient.
            needRest = false;
            activity.onBackPressed();
        }
    }
}
