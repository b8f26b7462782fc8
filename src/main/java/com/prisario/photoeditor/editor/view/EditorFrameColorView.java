/*
 * Shows a second-level panel for picking the photo's border color from a list of solid colors.
 * Each tap is previewed right away on the activity's size layout. attach stores the current border
 * color, marks the matching entry and scrolls it to the center. Taps go through the adapter
 * callback, which records the position and sets the border. When the panel is left, onBackPressed
 * puts the stored color back unless done was tapped; after done, it tells the frame pager that the
 * solid-color entry is selected. attach must come first, since it sets the stored color and the
 * reset flag.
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
import com.prisario.photoeditor.editor.pager.EditorFramePager;
import com.prisario.photoeditor.view.ColorTwoLevelView;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtil;

import java.util.List;

import callback.BackPressHandler;

import palette.PureColorEntity;

import decoration.SpaceItemDecoration;

public class EditorFrameColorView implements View.OnClickListener, BackPressHandler {
    /**
     * Border color read at attach; this is the value that cancel restores.
     */
    private int initColor;
    private ColorTwoLevelView mColorTwoLevelView;
    private View mBgColorLayout;
    /**
     * Set by attach and cleared only by done; while true, leaving the panel undoes the preview.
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
     * Holds -1 when the current border matches no entry and none has been tapped.
     */
    private int selectPosition = -1; // 选中位置

    public EditorFrameColorView(EditorIDPhotoActivity activity, List<PureColorEntity> pureColorEntities, BasePager colorPager, View pureColorEntryView) {
        this.activity = activity;
        this.colorPager = colorPager;
        this.pureColorEntryView = pureColorEntryView;
        mBgColorLayout = activity.getLayoutInflater().inflate(R.layout.layout_bg_color_level2, null);
        // Swallows all touches so they don't reach the views under the panel.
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
        // 4dp in pixels, the spacing added between color items.
        int pdSpace = DensityUtil.dp2px(activity, 4f);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new SpaceItemDecoration(pdSpace, true, false));
        centerLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(activity, pureColorEntities, new ColorAdapter.ColorCallback() {
            @Override
            public void onColorSelected(int position, int color) {
                // Taps during the panel's show or hide animation are ignored.
                if (mColorTwoLevelView != null && mColorTwoLevelView.isAnimating()) {
                    return;
                }
                selectPosition = position;
                // 设置边框颜色
                activity.showSizeLayout.setBorderColor(color);
                colorAdapter.refreshChecks(); // 修改选中状态
            }

            @Override
            public int getSelectedColor() {
                // Returns the live border color as is, so the checks follow whatever border is
                // currently on the photo.
                return activity.showSizeLayout.getBorderColor();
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
        // Saved before attaching so that cancel can return to it.
        initColor = activity.showSizeLayout.getBorderColor();
        selectPosition = -1;
        // 依附到二级视图
        levelView.attachView(this, mBgColorLayout);
        // 设置当前选中边框色
        for (int i = 0; i < pureColorEntities.size(); i++) {
            // There is no break, so with duplicates the last matching index is kept; for example,
            // a border equal to entries 0 and 5 selects 5.
            if (activity.showSizeLayout.getBorderColor() == pureColorEntities.get(i).getColor()) {
                selectPosition = i;
            }
        }
        colorAdapter.refreshChecks();
        // Posted so the smooth scroll happens once the list is attached and measured.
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
        // Does nothing unless the panel is currently added.
        if (colorAdapter != null && isTwoLevelViewAdded()) {
            colorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // The else branch runs after done: with a color chosen, it marks the solid-color entry as
        // selected in the frame pager.
        if (needReset) { // 需要重置
            // Restores only if an entry is chosen and its color differs from the saved one: with
            // red saved and blue tapped, red is set back. If no entry matched or was tapped, the
            // border is left as is.
            if (selectPosition >= 0 && initColor != pureColorEntities.get(selectPosition).getColor()) {
                activity.showSizeLayout.setBorderColor(initColor);
            }
        } else if (selectPosition >= 0) {
            // 如果有选中的，切换里层选中样式
            if (colorPager instanceof EditorFramePager && pureColorEntryView != null) {
                ((EditorFramePager) colorPager).setSelectView(pureColorEntryView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_cancel) { // 取消
            activity.onBackPressed();
        } else if (id == R.id.iv_done) { // 确定
            // Cleared before the back call so this handler's onBackPressed keeps the new border.
            needReset = false;
            activity.onBackPressed();
        }
    }
}
