/*
 * Builds the frame panel of the background editor: six preset border-color swatches, a "more
 * color" entry and a seek bar for border width. The constructor loads the palette from
 * ColorManager before initView. initView inflates the layout, marks the swatch matching the
 * activity's current border color and wires the listeners. Swatch clicks and seek-bar changes
 * write straight into activity.borderLayout. The "more color" entry lazily builds an
 * EditFrameColorView shown through the shared ColorTwoLevelView, which also gets first claim on
 * back presses.
 */
package com.prisario.photoeditor.background.pager;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.activity.EditBackgroundActivity;
import com.prisario.photoeditor.background.view.EditFrameColorView;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.GlideUtils;
import com.prisario.photoeditor.view.ColorTwoLevelView;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.FilterSeekBarListener;
import com.lfj.common.view.seekbar.SeekBar;

import color.ColorManager;
import color.ColorType;
import palette.PureColorEntity;

import java.util.List;

public class EditFramePager extends BasePager implements FilterSeekBarListener, View.OnClickListener {
    private FrameLayout btnWhite;
    private FrameLayout btnBlue;
    private FrameLayout btnRed;
    private FrameLayout btnGray;
    private FrameLayout btnLightBlue;
    private FrameLayout btnBlack;
    private FrameLayout btnMoreColor;
    private CustomSeekBar seekBar;
    private ImageView btnReset;
    private TextView tvProgress;
    private EditFrameColorView mEditFrameColorView;
    private ViewGroup rootView;
    /**
     * Preset border colors read from resources in initView (black is Color.BLACK); they are used
     * both to mark the initial selection and as the values onClick applies.
     */
    private int white, blue, red, gray, lightBlue, black;
    private EditBackgroundActivity activity;
    private ColorTwoLevelView colorTwoLevelView;
    private List<PureColorEntity> pureColorEntities;
    private final FrameLayout twoLevelViewContainer;
    private final View titleLayout;

    public EditFramePager(EditBackgroundActivity activity, FrameLayout twoLevelViewContainer, View titleLayout) {
        super(activity);
        this.activity = activity;
        this.twoLevelViewContainer = twoLevelViewContainer;
        this.titleLayout = titleLayout;
        // Must run before initView, which scans this list to decide whether the current border
        // color came from the "more color" palette; the same list is later handed to
        // EditFrameColorView.
        pureColorEntities = ColorManager.getInstance(activity).getColors(ColorType.COLOR);
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutRes.layout_edit_frame_pager, null);
        rootView = mContentView.findViewById(IdRes.layout_frame_colors);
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
        // One instance shared by onBackPressed and the "more color" view, drawing into the
        // container and title layout the activity supplied.
        colorTwoLevelView = new ColorTwoLevelView(twoLevelViewContainer, titleLayout);
        ImageView ivWhite = mContentView.findViewById(IdRes.iv_white);
        ImageView ivBlue = mContentView.findViewById(IdRes.iv_blue);
        ImageView ivRed = mContentView.findViewById(IdRes.iv_red);
        ImageView ivGray = mContentView.findViewById(IdRes.iv_gray);
        ImageView ivLightBlue = mContentView.findViewById(IdRes.iv_light_blue);
        ImageView ivBlack = mContentView.findViewById(IdRes.iv_black);
        // The swatch thumbnails are drawable resources loaded with a corner radius of 4; the
        // colors actually applied come from the separate color resources read below.
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.frame_white, ivWhite, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.frame_blue, ivBlue, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.frame_red, ivRed, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.frame_gray, ivGray, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.frame_light_blue, ivLightBlue, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.frame_black, ivBlack, 4);

        white = activity.getResources().getColor(ColorRes.frame_white);
        blue = activity.getResources().getColor(ColorRes.frame_blue);
        red = activity.getResources().getColor(ColorRes.frame_red);
        gray = activity.getResources().getColor(ColorRes.frame_gray);
        lightBlue = activity.getResources().getColor(ColorRes.frame_light_blue);
        black = Color.BLACK;
        // At most one indicator is shown: the chain stops at the first preset equal to the current
        // border color, so if two presets resolved to the same value the earlier one in this order
        // wins.
        int border = activity.getBorderColor();
        if (border == white) btnWhite.findViewById(IdRes.white_selected).setVisibility(View.VISIBLE);
        else if (border == blue) btnBlue.findViewById(IdRes.blue_selected).setVisibility(View.VISIBLE);
        else if (border == red) btnRed.findViewById(IdRes.red_selected).setVisibility(View.VISIBLE);
        else if (border == gray) btnGray.findViewById(IdRes.gray_selected).setVisibility(View.VISIBLE);
        else if (border == lightBlue)
            btnLightBlue.findViewById(IdRes.light_blue_selected).setVisibility(View.VISIBLE);
        else if (border == black) btnBlack.findViewById(IdRes.black_selected).setVisibility(View.VISIBLE);
        else {
            // A border color that matches no preset marks "more color" only if it is in the
            // palette; any other color leaves every indicator hidden.
            for (PureColorEntity colorEntity : pureColorEntities) {
                if (colorEntity.getColor() == border) {
                    btnMoreColor.findViewById(IdRes.more_color_selected).setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        btnReset = mContentView.findViewById(IdRes.btn_reset);
        tvProgress = mContentView.findViewById(IdRes.tv_progress);
        // Moves the seek bar back to 0; seekBar is assigned further down, which works because a
        // click can only arrive after initView has finished.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setProgress(0);
            }
        });
        seekBar = mContentView.findViewById(IdRes.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        // The label starts at 0 whatever the current border width is, until setProgress or a drag
        // moves the bar.
        tvProgress.setText(String.valueOf(0));
    }

    /**
     * Forwards only once the palette view exists, that is after the first "more color" click.
     */
    public void notifyDataSetChanged() {
        if (mEditFrameColorView != null) mEditFrameColorView.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        // An open second-level color panel gets the back press first; only when it returns false
        // does the base pager handle it.
        if (colorTwoLevelView != null && colorTwoLevelView.onBackPressed()) return true;
        return super.onBackPressed();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        tvProgress.setText(String.valueOf(progress));
        activity.borderLayout.setBorder(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Clamps to 0..100 before moving the bar, e.g. 130 becomes 100 and -5 becomes 0; the call is
     * ignored while seekBar is null.
     */
    public void setProgress(int value) {
        if (value > 100) {
            value = 100;
        } else if (value < 0) {
            value = 0;
        }
        if (seekBar != null) {
            seekBar.setProgress(value);
        }
    }

    @Override
    public void onClick(View v) {
        // Each preset updates the selection indicators and then sets the border color. The "more
        // color" branch only opens the palette, leaving selection and color to EditFrameColorView,
        // which receives this pager and btnMoreColor.
        int id = v.getId();
        if (id == IdRes.btn_white) {
            setSelectView(btnWhite);
            activity.borderLayout.setBorderColor(white);
        } else if (id == IdRes.btn_red) {
            setSelectView(btnRed);
            activity.borderLayout.setBorderColor(red);
        } else if (id == IdRes.btn_gray) {
            setSelectView(btnGray);
            activity.borderLayout.setBorderColor(gray);
        } else if (id == IdRes.btn_blue) {
            setSelectView(btnBlue);
            activity.borderLayout.setBorderColor(blue);
        } else if (id == IdRes.btn_light_blue) {
            setSelectView(btnLightBlue);
            activity.borderLayout.setBorderColor(lightBlue);
        } else if (id == IdRes.btn_black) {
            setSelectView(btnBlack);
            activity.borderLayout.setBorderColor(black);
        } else if (id == IdRes.btn_more_color) {
            // Built once and reused on later clicks, so its state carries over between openings.
            if (mEditFrameColorView == null)
                mEditFrameColorView = new EditFrameColorView(activity, pureColorEntities, this, btnMoreColor);
            mEditFrameColorView.attach(colorTwoLevelView);
        }
    }

    /**
     * Expects every child of rootView to be a FrameLayout whose last child is its selection
     * indicator. For example, passing btnRed shows red's indicator and hides every other swatch's
     * indicator, also clearing their foregrounds.
     */
    public void setSelectView(View view) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            FrameLayout frameLayout = (FrameLayout) rootView.getChildAt(i);
            View child = frameLayout.getChildAt(frameLayout.getChildCount() - 1);
            if (frameLayout == view) {
                child.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setForeground(null);
                child.setVisibility(View.GONE);
            }
        }
    }
}
