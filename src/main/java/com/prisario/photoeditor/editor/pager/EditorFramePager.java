/*
 * Edits the border of the photo preview held by the activity's showSizeLayout. Six preset buttons
 * and a more-colors button choose the border color, and a seek bar's progress is passed to
 * setBorder. Preset colors are resolved once in initView. A preset click first moves the selection
 * marker through setSelectView and then calls setBorderColor. The more-colors button builds an
 * EditorFrameColorView over the palette loaded in the constructor on first use, and attaches it to
 * a ColorTwoLevelView placed in the container the caller supplied. Back presses go to that view
 * first.
 */
package com.prisario.photoeditor.editor.pager;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.IdRes;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.editor.view.EditorFrameColorView;
import com.prisario.photoeditor.utils.GlideUtils;
import com.prisario.photoeditor.view.ColorTwoLevelView;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.FilterSeekBarListener;
import com.lfj.common.view.seekbar.SeekBar;
import com.lb.library.DensityUtil;

import color.ColorManager;
import color.ColorType;
import palette.PureColorEntity;

import java.util.List;

public class EditorFramePager extends BasePager implements FilterSeekBarListener, OnClickListener {

    private ImageView btnReset;//重置
    private TextView tvProgress;//seekBar进度
    private CustomSeekBar seekBar;//seekBar
    private FrameLayout btnWhite;//白色
    private FrameLayout btnRed;//红色
    private FrameLayout btnGray;//灰色
    private FrameLayout btnBlue;//蓝色
    private FrameLayout btnLightBlue;//浅蓝色
    private FrameLayout btnBlack;//黑色
    private FrameLayout btnMoreColor;//更多颜色
    private int white;
    private int blue;
    private int red;
    private int gray;
    private int lightBlue;
    private int black;
    private ViewGroup rootView;//父布局
    private EditorIDPhotoActivity activity;
    private ColorTwoLevelView colorTwoLevelView;
    private final FrameLayout twoLevelViewContainer;
    private final View titleLayout;

    public EditorFramePager(EditorIDPhotoActivity activity, FrameLayout twoLevelViewContainer, View titleLayout) {
        super(activity);
        this.activity = activity;
        this.twoLevelViewContainer = twoLevelViewContainer;
        this.titleLayout = titleLayout;
        // The palette is loaded before initView runs and is kept for the more-colors click, which
        // passes it to EditorFrameColorView.
        this.pureColorEntities = ColorManager.getInstance(mActivity).getColors(ColorType.COLOR);
        initView();
    }

    @Override
    public void refreshData() {

    }

    /**
     * Forwards palette changes only after the first more-colors click has created the color view;
     * before that, the call does nothing.
     */
    public void notifyDataSetChanged() {
        if (mEditorFrameColorView != null) {
            mEditorFrameColorView.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onBackPressed() {
        // The two-level color view gets the first chance to handle back. Only when it returns
        // false does the base pager's handling run.
        if (colorTwoLevelView != null && colorTwoLevelView.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(LayoutRes.view_edit_frame, null);
        rootView = mContentView.findViewById(IdRes.root_layout);
        btnWhite = mContentView.findViewById(IdRes.btn_white);
        btnWhite.setOnClickListener(this);

        btnBlue = mContentView.findViewById(IdRes.btn_blue);
        btnBlue.setOnClickListener(this);


        btnRed = mContentView.findViewById(IdRes.btn_red);
        btnRed.setOnClickListener(this);

        btnGray = mContentView.findViewById(IdRes.btn_gray);
        btnGray.setOnClickListener(this);


        btnLightBlue = mContentView.findViewById(IdRes.btn_light_blue);
        btnLightBlue.setOnClickListener(this);


        btnBlack = mContentView.findViewById(IdRes.btn_black);
        btnBlack.setOnClickListener(this);

        btnMoreColor = mContentView.findViewById(IdRes.btn_more_color);
        btnMoreColor.setOnClickListener(this);

        // Created eagerly with the caller's container and title layout, so onBackPressed can
        // consult it and every more-colors click attaches into the same view.
        colorTwoLevelView = new ColorTwoLevelView(twoLevelViewContainer, titleLayout);

        ImageView imgWhite = mContentView.findViewById(IdRes.img_white);
        ImageView imgRed = mContentView.findViewById(IdRes.img_red);
        ImageView imgBlue = mContentView.findViewById(IdRes.img_blue);
        ImageView imgGray = mContentView.findViewById(IdRes.img_gray);

        ImageView imgLightBlue = mContentView.findViewById(IdRes.img_light_blue);
        ImageView imgBlack = mContentView.findViewById(IdRes.img_black);

        // Swatch images are loaded through GlideUtils with a corner radius argument of 4.
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.image_height, imgWhite, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.image_red, imgRed, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.image_blue, imgBlue, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.image_gray, imgGray, 4);

        GlideUtils.loadResourceWithRadius(activity, DrawableRes.image_light_blue, imgLightBlue, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.image_black_filter, imgBlack, 4);

        DensityUtil.dp2px(activity, 4f);

        // The colors are resolved to ints once here, so each click branch only passes a stored
        // value to setBorderColor.
        white = activity.getResources().getColor(ColorRes.height_render_white);
        blue = activity.getResources().getColor(ColorRes.height_render_blue);
        red = activity.getResources().getColor(ColorRes.height_render_red);
        gray = activity.getResources().getColor(ColorRes.height_render_gray);
        lightBlue = activity.getResources().getColor(ColorRes.height_render_light_blue);
        black = Color.BLACK;

        // At start only the white button's marker is forced visible. The other buttons keep the
        // visibility set in their layout until setSelectView runs.
        View moveLineView = btnWhite.findViewById(IdRes.image_select);
        moveLineView.setVisibility(View.VISIBLE);

        btnReset = mContentView.findViewById(IdRes.btn_reset);
        tvProgress = mContentView.findViewById(IdRes.tv_edit_progress);
        // Reset only moves the seek bar back to 0. This handler does not itself touch the label or
        // the border.
        btnReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setProgress(0);
            }
        });
        seekBar = mContentView.findViewById(IdRes.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        // The label starts at 0, matching the reset value.
        tvProgress.setText(String.valueOf(0));
    }

    /**
     * Assumes every child of rootView is a FrameLayout whose last child is its selection marker;
     * any other child type throws ClassCastException here. For example, after a tap on red, red's
     * marker is shown, and every other button's marker is hidden and its foreground cleared.
     */
    public void setSelectView(View view) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            FrameLayout frameLayout = (FrameLayout) rootView.getChildAt(i);
            View select = frameLayout.getChildAt(frameLayout.getChildCount() - 1);
            if (frameLayout == view) {
                select.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setForeground(null);
                select.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The more-colors branch does not call setSelectView. Instead it passes this pager and
        // btnMoreColor to the color view.
        int viewId = v.getId();

        if (viewId == IdRes.btn_white) {
            setSelectView(btnWhite);
            activity.showSizeLayout.setBorderColor(white);

        } else if (viewId == IdRes.btn_red) {
            setSelectView(btnRed);
            activity.showSizeLayout.setBorderColor(red);

        } else if (viewId == IdRes.btn_gray) {
            setSelectView(btnGray);
            activity.showSizeLayout.setBorderColor(gray);
        } else if (viewId == IdRes.btn_blue) {
            setSelectView(btnBlue);
            activity.showSizeLayout.setBorderColor(blue);
        }else if (viewId == IdRes.btn_light_blue) {
            setSelectView(btnLightBlue);
            activity.showSizeLayout.setBorderColor(lightBlue);
        } else if (viewId == IdRes.btn_black) {
            setSelectView(btnBlack);
            activity.showSizeLayout.setBorderColor(black);

        } else if (viewId == IdRes.btn_more_color) {
            // The color view is built once and reused, so later taps only attach it again.
            if (this.mEditorFrameColorView == null) {
                this.mEditorFrameColorView = new EditorFrameColorView(activity, pureColorEntities, this, btnMoreColor);
            }
            this.mEditorFrameColorView.attach(colorTwoLevelView);
        }
    }

    // seekbar
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is shown and applied unchanged. For example, progress 15 displays "15" and
        // calls setBorder(15).
        tvProgress.setText(String.valueOf(progress));
        activity.showSizeLayout.setBorder(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Null until the first more-colors click. notifyDataSetChanged checks for this.
     */
    private EditorFrameColorView mEditorFrameColorView;
    private List<PureColorEntity> pureColorEntities;
}
