/*
 * Shows a second-level panel of solid background colors over the ID photo editor. Each tapped
 * color is previewed at once on the activity's background view. attach saves the current
 * background (a solid color or a gradient), marks the matching list entry and scrolls to it. Taps
 * go through the adapter callback, which records the position and repaints. When the panel is
 * left, onBackPressed puts the saved background back unless done was tapped; after done, it tells
 * the pager that the solid-color entry is the selected one. attach must run before any tap or back
 * press, because it sets the saved values and the reset flag.
 */
package com.prisario.photoeditor.editor.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.editor.pager.EditorBgPager;
import com.prisario.photoeditor.view.ColorTwoLevelView;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtil;

import java.util.List;

import callback.BackPressHandler;

import color.GradientColorEntity;
import palette.PureColorEntity;

import decoration.SpaceItemDecoration;

public class EditorBgColorView implements View.OnClickListener, BackPressHandler {
    /**
     * Background object saved by attach; it is restored on cancel only when it is an Integer
     * color.
     */
    private Object initColor;
    /**
     * Gradient saved by attach; when it is non-null, cancel always restores it.
     */
    private GradientColorEntity initColorEntity;
    private ColorTwoLevelView mColorTwoLevelView;
    private View mBgColorLayout;
    /**
     * True from attach until done is tapped; it decides whether leaving the panel undoes the
     * preview.
     */
    private boolean needReset;
    private EditorIDPhotoActivity activity;
    private ColorAdapter colorAdapter;
    private List<PureColorEntity> pureColorEntities;
    private CenterLayoutManager centerLayoutManager;
    private RecyclerView rvColor;
    private View pureColorEntryView;
    private BasePager colorPager;
    /**
     * Holds -1 when no list color matches or has been tapped; otherwise it is an index into
     * pureColorEntities.
     */
    private int selectPosition = -1; // 选中位置

    public EditorBgColorView(EditorIDPhotoActivity activity, List<PureColorEntity> pureColorEntities, BasePager colorPager, View pureColorEntryView) {
        this.activity = activity;
        this.colorPager = colorPager;
        this.pureColorEntryView = pureColorEntryView;
        mBgColorLayout = activity.getLayoutInflater().inflate(R.layout.layout_bg_color_level2, null);
        // Consumes every touch on the panel so touches do not fall through to the views
        // underneath.
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mBgColorLayout.findViewById(R.id.view_scroll).setBackgroundColor(Color.TRANSPARENT);
        mBgColorLayout.findViewById(R.id.iv_cancel).setOnClickListener(this);
        mBgColorLayout.findViewById(R.id.iv_done).setOnClickListener(this);
        rvColor = mBgColorLayout.findViewById(R.id.rv_color);
        this.pureColorEntities = pureColorEntities;
        // 4dp converted to pixels, used as the gap between color items.
        int pdSpace = DensityUtil.dp2px(activity, 4f);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new SpaceItemDecoration(pdSpace, true, false));
        centerLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(activity, pureColorEntities, new ColorAdapter.ColorCallback() {
            @Override
            public void onColorSelected(int position, int color) {
                // Taps while the panel animates in or out are ignored, so the preview and the
                // selection can't change mid-transition.
                if (mColorTwoLevelView != null && mColorTwoLevelView.isAnimating()) {
                    return;
                }
                selectPosition = position;
                // 设置背景颜色
                activity.showBgView.setColorBg(color);
                colorAdapter.refreshChecks(); // 修改选中状态
            }

            @Override
            public int getSelectedColor() {
                // Only a solid color, stored as an Integer, can match a list entry; any other
                // background reports -1.
                if (activity.showBgView.getBgObject() instanceof Integer) {
                    return ((Integer) activity.showBgView.getBgObject());
                }
                return -1;
            }
        });
        rvColor.setAdapter(this.colorAdapter);
    }

    private boolean isTwoLevelViewAdded() {
        return mColorTwoLevelView != null && mColorTwoLevelView.isAdded();
    }

    public void attach(ColorTwoLevelView levelView) {
        needReset = true;
        mColorTwoLevelView = levelView;
        // Saved before attaching so that cancel can restore what was shown when the panel opened.
        initColor = activity.showBgView.getBgObject();
        initColorEntity = activity.showBgView.getGradientColorEntity();
        selectPosition = -1;
        // 依附到二级视图
        levelView.attachView(this, mBgColorLayout);

        if (activity.showBgView.getBgObject() instanceof Integer) {
            // 设置当前选中背景色
            for (int i = 0; i < pureColorEntities.size(); i++) {
                // There is no break, so if the list holds the same color twice the last index
                // wins; for example, black at entries 1 and 4 gives 4.
                if ((Integer) activity.showBgView.getBgObject() == pureColorEntities.get(i).getColor()) {
                    selectPosition = i;
                }
            }
        }
        colorAdapter.refreshChecks();
        // Posted so the scroll runs after the panel is attached and laid out; with no match the
        // list stays put.
        rvColor.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition != -1) {
                    // 滑动到中间位置
                    centerLayoutManager.smoothScrollToPosition(rvColor, new RecyclerView.State(), selectPosition);
                }
            }
        });
    }

    public void notifyDataSetChanged() {
        // Skipped while the panel isn't shown; attach refreshes the checks on its own.
        if (colorAdapter != null && isTwoLevelViewAdded()) {
            colorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // This is the cancel path. A solid snapshot comes back only if a list color was picked and
        // it differs: black at open and white tapped sets black back, while tapping black again
        // changes nothing. After done, with a color chosen, the pager marks the solid-color entry
        // instead.
        if (needReset) {
            if (initColorEntity != null) {
                activity.showBgView.setGradientBg(initColorEntity);
            } else if (selectPosition >= 0 && initColor instanceof Integer && (Integer) initColor != pureColorEntities.get(selectPosition).getColor()) {
                activity.showBgView.setColorBg((Integer) initColor);
            }
        } else if (selectPosition >= 0) {
            // 如果有选中的，切换里层选中样式
            if (colorPager instanceof EditorBgPager && pureColorEntryView != null) {
                ((EditorBgPager) colorPager).setSelectView(pureColorEntryView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel leaves needReset set, so the back handling restores the snapshot.
        if (id == R.id.iv_cancel) { // 取消
            activity.onBackPressed();
        } else if (id == R.id.iv_done) { // 确定
            // Cleared before the back call, so this handler's onBackPressed keeps the previewed
            // color instead of undoing it.
            needReset = false;
            activity.onBackPressed();
        }
    }
}
