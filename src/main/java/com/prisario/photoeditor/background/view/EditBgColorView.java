/*
 * Shows a horizontal list of pure colors inside a ColorTwoLevelView panel and applies each tapped
 * color straight to the activity's customBgView as a live preview. attach records the current
 * background, which may be a plain Integer color or a GradientColorEntity. It then marks the
 * matching list entry and scrolls to it. Both the close and OK buttons go through
 * activity.onBackPressed(). The needReset flag, cleared only by OK, decides whether onBackPressed
 * here restores the recorded background or marks the pure-color entry as selected in the
 * EditBgPager.
 */
package com.prisario.photoeditor.background.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.EditBackgroundActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.background.pager.EditBgPager;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.ColorTwoLevelView;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtil;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.util.List;

import callback.BackPressHandler;

import color.GradientColorEntity;
import palette.PureColorEntity;

public class EditBgColorView implements View.OnClickListener, BackPressHandler {
    private EditBackgroundActivity activity;
    private ColorTwoLevelView mColorTwoLevelView;
    private View mBgColorLayout;
    private RecyclerView rvColor;
    private CenterLayoutManager centerLayoutManager;
    private List<PureColorEntity> pureColorEntities;
    private ColorAdapter colorAdapter;
    /**
     * Index into pureColorEntities of the picked color, or -1 when the background matches no
     * entry; set by attach and by taps.
     */
    private int selectPosition = -1;
    /**
     * True from attach until OK is pressed; while true, onBackPressed undoes the preview.
     */
    private boolean needReset;
    private Object initColor;
    /**
     * Gradient recorded by attach; when non-null it wins over initColor on reset.
     */
    private GradientColorEntity initColorEntity;
    private BasePager colorPager;
    private View pureColorEntryView;

    public EditBgColorView(EditBackgroundActivity activity, List<PureColorEntity> pureColorEntities, BasePager colorPager, View pureColorEntryView) {
        this.activity = activity;
        this.colorPager = colorPager;
        this.pureColorEntryView = pureColorEntryView;
        mBgColorLayout = activity.getLayoutInflater().inflate(LayoutRes.layout_color_list, null);
        // Returning true consumes every touch that reaches the panel root, so touches on empty
        // parts of the panel do not fall through to views behind it.
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgColorLayout.findViewById(IdRes.bar_layout).setBackgroundColor(0);
        mBgColorLayout.findViewById(IdRes.btn_close).setOnClickListener(this);
        mBgColorLayout.findViewById(IdRes.btn_ok).setOnClickListener(this);
        rvColor = mBgColorLayout.findViewById(IdRes.rv_color);
        this.pureColorEntities = pureColorEntities;
        int padding = DensityUtil.dp2px(activity, 4.0F);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new decoration.SpaceItemDecoration(padding, true, false));
        centerLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(activity, pureColorEntities, new ColorAdapter.ColorCallback() {
            @Override
            public void onColorSelected(int position, int color) {
                // Taps while the panel is animating are dropped, leaving selectPosition and the
                // background unchanged.
                if (mColorTwoLevelView != null && mColorTwoLevelView.isAnimating()) {
                    return;
                }
                selectPosition = position;
                activity.customBgView.setColorBg(color);
                colorAdapter.refreshChecks();
            }

            @Override
            public int getSelectedColor() {
                // Only a pure-color background is held as an Integer; any other kind of background
                // reports white.
                if (activity.customBgView.getBgObject() instanceof Integer) {
                    return (Integer) activity.customBgView.getBgObject();
                }
                return Color.WHITE;
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    private boolean isTwoLevelViewAdded() {
        return mColorTwoLevelView != null && mColorTwoLevelView.isViewAdded();
    }


    public void attach(ColorTwoLevelView colorTwoLevelView) {
        needReset = true;
        this.mColorTwoLevelView = colorTwoLevelView;
        initColor = activity.customBgView.getBgObject();
        initColorEntity= activity.customBgView.getGradientColorEntity();
        selectPosition = -1;
        mColorTwoLevelView.showView(this, mBgColorLayout);
        // Only an Integer background can match an entry, and the loop has no break: with the same
        // color at indices 1 and 3, selectPosition ends as 3.
        if (activity.customBgView.getBgObject() instanceof Integer) {
            for (int i = 0; i < pureColorEntities.size(); i++) {
                if ((Integer) activity.customBgView.getBgObject() == pureColorEntities.get(i).getColor()) {
                    selectPosition = i;
                }
            }
        }
        colorAdapter.refreshChecks();
        // Posted so the scroll runs after attach returns and the panel has been shown; with
        // selectPosition still -1 nothing scrolls.
        rvColor.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition != -1) {
                    centerLayoutManager.smoothScrollToPosition(rvColor, new RecyclerView.State(), selectPosition);
                }
            }
        });
    }

    public void notifyDataSetChanged() {
        // Skipped while the panel is not added, for example before the first attach.
        if (colorAdapter != null && isTwoLevelViewAdded()) {
            colorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) { // 重置
            if (initColorEntity != null) {
                activity.customBgView.setGradientBg(initColorEntity);
            } else {
                // Restores only when a pure color was picked and it differs from the recorded one:
                // start with color A, tap index 4 holding color B, and A is set back.
                if (selectPosition > -1 && initColor instanceof Integer && (Integer) initColor != pureColorEntities.get(selectPosition).getColor()) {
                    activity.customBgView.setColorBg((Integer) initColor);
                }
            }
        } else { // 保存
            // Marks the pure-color entry only when a list entry was tapped or matched at attach.
            if (selectPosition > -1 && colorPager instanceof EditBgPager && pureColorEntryView != null) {
                ((EditBgPager) colorPager).setSelectView(pureColorEntryView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_close) {
            activity.onBackPressed();
        } else if (id == IdRes.btn_ok) {
            // Cleared before activity.onBackPressed() so that a later call to onBackPressed here
            // takes the save branch and keeps the previewed color.
            needReset = false;
            activity.onBackPressed();
        }
    }
}
