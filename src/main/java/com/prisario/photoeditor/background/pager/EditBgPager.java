/*
 * Background-picker page for EditBackgroundActivity. Four preset solid colours and one preset blue
 * gradient are buttons that apply directly to the activity's customBgView, and two "more" buttons
 * open fuller colour and gradient pickers inside a shared ColorTwoLevelView. Both full lists come
 * from ColorManager in the constructor, before the view is built, because initView checks the
 * activity's current background against them to mark the matching button. A click on a preset
 * moves the selection marker with setSelectView and then applies the colour. The back key is
 * offered to the two-level view before the base pager.
 */
package com.prisario.photoeditor.background.pager;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import com.prisario.photoeditor.activity.EditBackgroundActivity;
import com.prisario.photoeditor.background.view.EditBgColorView;
import com.prisario.photoeditor.background.view.EditGradientColorView;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.GlideUtils;
import com.prisario.photoeditor.view.ColorGradientButton;
import com.prisario.photoeditor.view.ColorTwoLevelView;

import color.ColorManager;
import color.ColorType;
import color.GradientColorEntity;
import palette.PureColorEntity;

import java.util.List;

public class EditBgPager extends BasePager implements View.OnClickListener {

    private EditBackgroundActivity activity;
    private EditBgColorView mEditBgColorView;
    private EditGradientColorView mEditGradientColorView;
    private FrameLayout btnWhite;
    private FrameLayout btnBlue;
    private FrameLayout btnRed;
    private FrameLayout btnGray;
    private FrameLayout btnGradientBlue;
    private FrameLayout btnMoreColor;
    private FrameLayout btnMoreGradientColor;
    /**
     * Built in code in initView. It drives the preview, the gradient applied on click and the
     * match against the current background.
     */
    private GradientColorEntity gradientBlue;
    private int white;
    private int blue;
    private int red;
    private int gray;
    private ViewGroup rootView;
    private ColorGradientButton gradientView;
    /**
     * The full solid and gradient lists, handed to the pickers and read by isPureColorVip.
     */
    private List<PureColorEntity> pureColorEntities;
    private List<GradientColorEntity> colorEntities;
    private ColorTwoLevelView colorTwoLevelView;

    private final FrameLayout twoLevelViewContainer;
    private final View titleLayout;

    public EditBgPager(EditBackgroundActivity activity, FrameLayout twoLevelViewContainer, View titleLayout) {
        super(activity);
        this.activity = activity;
        this.twoLevelViewContainer = twoLevelViewContainer;
        this.titleLayout = titleLayout;
        // Loaded before initView because initView iterates these lists to find the current
        // background.
        pureColorEntities = ColorManager.getInstance(activity).getColors(ColorType.COLOR);
        colorEntities = ColorManager.getInstance(activity).getColors(ColorType.GRADIENT_COLOR);
        initView();
    }

    private void initView() {
        // Inflated with no parent into the inherited mContentView, which is the page root.
        mContentView = activity.getLayoutInflater().inflate(LayoutRes.pager_edit_bg, null);
        // setSelectView walks the children of this container, expecting each to be a FrameLayout
        // whose last child is its selection marker.
        rootView = mContentView.findViewById(IdRes.color_container);

        btnWhite = mContentView.findViewById(IdRes.btn_white);
        btnWhite.setOnClickListener(this);
        btnBlue = mContentView.findViewById(IdRes.btn_blue);
        btnBlue.setOnClickListener(this);
        btnRed = mContentView.findViewById(IdRes.btn_red);
        btnRed.setOnClickListener(this);
        btnGray = mContentView.findViewById(IdRes.btn_gray);
        btnGray.setOnClickListener(this);
        btnGradientBlue = mContentView.findViewById(IdRes.btn_gradient_blue);
        btnGradientBlue.setOnClickListener(this);
        btnMoreColor = mContentView.findViewById(IdRes.btn_more_color);
        btnMoreColor.setOnClickListener(this);
        btnMoreGradientColor = mContentView.findViewById(IdRes.btn_more_gradient_color);
        btnMoreGradientColor.setOnClickListener(this);

        // One two-level view is shared by both "more" pickers; each picker attaches to it on
        // click.
        colorTwoLevelView = new ColorTwoLevelView(twoLevelViewContainer, titleLayout);

        ImageView btnWhiteImage = mContentView.findViewById(IdRes.image_white);
        ImageView btnBlueImage = mContentView.findViewById(IdRes.image_blue);
        ImageView btnRedImage = mContentView.findViewById(IdRes.image_red);
        ImageView btnGrayImage = mContentView.findViewById(IdRes.image_gray);
        ImageView btnGradientBlueImage = mContentView.findViewById(IdRes.image_gradient_blue);
        // Each preset thumbnail is loaded through GlideUtils with a corner radius of 4.
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.bg_white, btnWhiteImage, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.bg_blue, btnBlueImage, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.bg_red, btnRedImage, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.bg_gray, btnGrayImage, 4);
        GlideUtils.loadResourceWithRadius(activity, DrawableRes.bg_gradient_blue, btnGradientBlueImage, 4);

        gradientView = mContentView.findViewById(IdRes.gradient_view);
        gradientBlue = new GradientColorEntity();
        gradientBlue.setType(1);
        gradientBlue.setOrientation(0);
        gradientBlue.setShape(0);
        gradientBlue.setStartColor(Color.parseColor("#FF438EDB"));
        gradientBlue.setEndColor(Color.parseColor("#FF7EB7F2"));
        // The preview takes type, orientation and colours from the same entity that a click
        // applies, so the two match.
        gradientView.setGradientType(gradientBlue.getType());
        gradientView.setOrientation(gradientBlue.getOrientation());
        gradientView.setColors(gradientBlue.getColors());

        // Resolved once here. onClick applies these same ints, and the current background is
        // compared against them by value.
        white = activity.getResources().getColor(ColorRes.bg_color_white);
        blue = activity.getResources().getColor(ColorRes.bg_color_blue);
        red = activity.getResources().getColor(ColorRes.bg_color_red);
        gray = activity.getResources().getColor(ColorRes.bg_color_gray);
        // An Integer means a solid colour and a GradientColorEntity a gradient. Any other value,
        // null included, marks no button.
        Object bgObj = activity.getBgEntity();
        if (bgObj instanceof Integer) {
            int bg = (int) bgObj;
            if (bg == white) {
                btnWhite.findViewById(IdRes.select_white).setVisibility(View.VISIBLE);
            } else if (bg == blue) {
                btnBlue.findViewById(IdRes.select_blue).setVisibility(View.VISIBLE);
            } else if (bg == red) {
                btnRed.findViewById(IdRes.select_red).setVisibility(View.VISIBLE);
            } else if (bg == gray) {
                btnGray.findViewById(IdRes.select_gray).setVisibility(View.VISIBLE);
            } else {
                // A solid colour outside the four presets marks the "more colour" button only if
                // it appears in the full list; otherwise nothing is marked.
                for (PureColorEntity pureColorEntity : pureColorEntities) {
                    if (pureColorEntity.getColor() == bg) {
                        btnMoreColor.findViewById(IdRes.select_more_color).setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        } else if (bgObj instanceof GradientColorEntity) {
            // Gradients are matched with equals, so the result follows GradientColorEntity's own
            // equality.
            if (bgObj.equals(gradientBlue)) {
                btnGradientBlue.findViewById(IdRes.select_gradient_blue).setVisibility(View.VISIBLE);
            } else {
                for (GradientColorEntity gradientColorEntity : colorEntities) {
                    if (gradientColorEntity.equals(bgObj)) {
                        btnMoreGradientColor.findViewById(IdRes.select_more_gradient_color).setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true only if some entry with exactly this colour has a non-zero vip flag. Entries
     * with the colour but vip 0 are passed over, and a null list or no match gives false.
     */
    public boolean isPureColorVip(int color) {
        if (pureColorEntities == null) {
            return false;
        }
        for (PureColorEntity pureColorEntity : pureColorEntities) {
            if (pureColorEntity.getColor() == color && pureColorEntity.getVip() != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void refreshData() {
    }

    /**
     * Forwards to whichever pickers exist. Each is created only on the first click of its "more"
     * button, so either may still be null.
     */
    public void notifyDataSetChanged() {
        if (mEditBgColorView != null) {
            mEditBgColorView.notifyDataSetChanged();
        }

        if (mEditGradientColorView != null) {
            mEditGradientColorView.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open two-level view consumes the back press first; only when it declines does the
        // base pager handle it.
        if (colorTwoLevelView != null && colorTwoLevelView.handleBackPress()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.btn_white) {
            // The marker moves before the colour is applied, and both steps run even if the button
            // was already selected.
            setSelectView(btnWhite);
            activity.customBgView.setColorBg(white);
        } else if (id == IdRes.btn_red) {
            setSelectView(btnRed);
            activity.customBgView.setColorBg(red);
        } else if (id == IdRes.btn_gray) {
            setSelectView(btnGray);
            activity.customBgView.setColorBg(gray);
        } else if (id == IdRes.btn_blue) {
            setSelectView(btnBlue);
            activity.customBgView.setColorBg(blue);
        } else if (id == IdRes.btn_gradient_blue) {
            setSelectView(btnGradientBlue);
            activity.customBgView.setGradientBg(gradientBlue);
        } else if (id == IdRes.btn_more_color) {
            // Created once and reused, so later clicks reattach the same picker instance.
            if (mEditBgColorView == null) {
                mEditBgColorView = new EditBgColorView(activity, pureColorEntities, this, btnMoreColor);
            }
            // No marker changes here; the picker receives this pager and its button.
            mEditBgColorView.attach(colorTwoLevelView);
        } else if (id == IdRes.btn_more_gradient_color) {
            if (mEditGradientColorView == null) {
                mEditGradientColorView = new EditGradientColorView(activity, colorEntities, this, btnMoreGradientColor);
            }
            mEditGradientColorView.attach(colorTwoLevelView);
        }
    }


    /**
     * Shows the last child of the given button and, for every other child of rootView, clears the
     * foreground and hides its last child. A view that is not among the children leaves every
     * marker hidden.
     */
    public void setSelectView(View view) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            FrameLayout child = (FrameLayout) rootView.getChildAt(i);
            View group = child.getChildAt(child.getChildCount() - 1);
            if (child == view) {
                group.setVisibility(View.VISIBLE);
            } else {
                // The selected button keeps whatever foreground it had; only the others are
                // cleared.
                child.setForeground(null);
                group.setVisibility(View.GONE);
            }
        }
    }
}
