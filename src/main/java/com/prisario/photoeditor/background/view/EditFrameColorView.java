/*
 * Shows a horizontal list of pure colors in a ColorTwoLevelView panel and sets each tapped color
 * as the border color of the activity's borderLayout, previewing it at once. attach records the
 * current border color, marks the matching entry and scrolls to it. Close and OK both call
 * activity.onBackPressed(). needReset, cleared only by OK, makes onBackPressed here either put the
 * recorded color back or mark the pure-color entry selected in the EditFramePager.
 */
package com.prisario.photoeditor.background.view;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.EditBackgroundActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.background.pager.EditFramePager;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.ColorTwoLevelView;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtil;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.util.List;

import callback.BackPressHandler;

import palette.PureColorEntity;

public class EditFrameColorView implements View.OnClickListener, BackPressHandler {
    private EditBackgroundActivity activity;
    private ColorTwoLevelView mColorTwoLevelView;
    private View mBgColorLayout;
    private RecyclerView rvColor;
    private CenterLayoutManager centerLayoutManager;
    private List<PureColorEntity> pureColorEntities;
    private ColorAdapter colorAdapter;
    /**
     * -1 means the border color matches no entry and nothing was tapped since attach.
     */
    private int selectPosition = -1;
    private boolean needReset;
    /**
     * Border color recorded by attach and compared on reset.
     */
    private int initColor;
    private BasePager colorPager;
    private View pureColorEntryView;

    public EditFrameColorView(EditBackgroundActivity activity, List<PureColorEntity> pureColorEntities, BasePager colorPager, View pureColorEntryView) {
        this.activity = activity;
        this.colorPager = colorPager;
        this.pureColorEntryView = pureColorEntryView;
        mBgColorLayout = activity.getLayoutInflater().inflate(LayoutRes.layout_color_list, null);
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
                // Ignores taps during the panel animation so the preview and selectPosition do not
                // change mid-transition.
                if (mColorTwoLevelView != null && mColorTwoLevelView.isAnimating()) {
                    return;
                }
                selectPosition = position;
                activity.borderLayout.setBorderColor(color);
                colorAdapter.refreshChecks();
            }

            @Override
            public int getSelectedColor() {
                // Reports the live border color rather than a stored selection.
                return activity.borderLayout.getBorderColor();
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
        initColor = activity.borderLayout.getBorderColor();
        selectPosition = -1;
        mColorTwoLevelView.showView(this, mBgColorLayout);
        // The border color is compared directly with each entry; with no break, the last equal
        // index is kept, so a match at 0 and 7 leaves 7.
        for (int i = 0; i < pureColorEntities.size(); i++) {
            if (activity.borderLayout.getBorderColor() == pureColorEntities.get(i).getColor()) {
                selectPosition = i;
            }
        }
        colorAdapter.refreshChecks();
        // Deferred to the view's message queue so the smooth scroll starts after the panel is
        // shown.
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
        // Does nothing until attach has supplied a panel and that panel reports the view added.
        if (colorAdapter != null && isTwoLevelViewAdded()) {
            colorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) { // 重置
            // Puts the recorded color back only if the picked entry differs from it: with recorded
            // color C and a tap on entry 2 holding color D, C is set. If no entry was picked or
            // matched, selectPosition is -1 and the border is left as it is.
            if (selectPosition >= 0 && initColor != pureColorEntities.get(selectPosition).getColor()) {
                activity.borderLayout.setBorderColor(initColor);
            }
        } else { // 保存
            // Selecting the entry view in the pager needs a picked or matched entry, an
            // EditFramePager and a non-null entry view.
            if (selectPosition >= 0 && colorPager instanceof EditFramePager && pureColorEntryView != null) {
                ((EditFramePager) colorPager).setSelectView(pureColorEntryView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_close) {
            activity.onBackPressed();
        } else if (id == IdRes.btn_ok) {
            // Must be cleared before the activity handles the back press, otherwise onBackPressed
            // here would restore the recorded color.
            needReset = false;
            activity.onBackPressed();
        }
    }
}
