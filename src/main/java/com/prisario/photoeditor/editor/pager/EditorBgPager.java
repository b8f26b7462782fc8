/*
 * A pager page that picks the ID photo background. It offers four fixed colours, one preset blue
 * gradient, and two buttons that open larger pure-colour and gradient pickers in a second-level
 * view inside twoLevelViewContainer. Both colour lists are fetched from ColorManager at
 * construction. initView inflates the layout, routes the option buttons to onClick and marks the
 * option matching the activity's current background colour. onClick applies the choice to
 * activity.showBgView and moves the selection mark with setSelectView; the two picker views are
 * created on first use and then reused.
 */
package com.prisario.photoeditor.editor.pager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.photoeditor.activity.EditorIDPhotoActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.editor.view.EditorBgColorView;
import com.prisario.photoeditor.editor.view.EditorGradientColorView;
import com.prisario.photoeditor.utils.GlideUtils;
import com.prisario.photoeditor.view.ColorGradientButton;
import com.prisario.photoeditor.view.ColorTwoLevelView;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.util.List;

import color.ColorManager;
import color.ColorType;
import color.GradientColorEntity;
import palette.PureColorEntity;

public class EditorBgPager extends BasePager implements View.OnClickListener {

    /**
     * Parent of the option buttons; setSelectView treats each of its children as one option.
     */
    private ViewGroup rootView;
    private FrameLayout btnWhite;
    private FrameLayout btnGradientBlue;

    public EditorBgPager(EditorIDPhotoActivity activity, FrameLayout twoLevelViewContainer, View titleLayout) {
        super(activity);
        this.activity = activity;
        this.titleLayout = titleLayout;
        this.twoLevelViewContainer = twoLevelViewContainer;
        pureColorEntities = ColorManager.getInstance(mActivity).getColors(ColorType.COLOR);
        colorEntities= ColorManager.getInstance(mActivity).getColors(ColorType.GRADIENT_COLOR);
        initView();
    }

    /**
     * Linear search of the pure colours. It returns true when an entry with this colour value has
     * a nonzero vip field, and false when there is no list or no such entry.
     */
    public boolean isPureColorVip(int color){
        if(pureColorEntities==null){
            return false;
        }
        boolean isVip=false;
        for(PureColorEntity pureColorEntity:pureColorEntities){
            if(pureColorEntity.getColor()==color&&pureColorEntity.getVip()!=0){
                isVip=true;
                break;
            }
        }
        return isVip;
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(LayoutRes.layout_editor_bg, null);
        rootView = mContentView.findViewById(IdRes.bg_color_layout);

        btnWhite = mContentView.findViewById(IdRes.bg_white);
        btnWhite.setOnClickListener(this);
        btnBlue = mContentView.findViewById(IdRes.bg_blue);
        btnBlue.setOnClickListener(this);
        btnRed = mContentView.findViewById(IdRes.bg_red);
        btnRed.setOnClickListener(this);
        btnGray = mContentView.findViewById(IdRes.bg_gray);
        btnGray.setOnClickListener(this);
        btnGradientBlue = mContentView.findViewById(IdRes.bg_gradient_blue);
        btnGradientBlue.setOnClickListener(this);
        btnMoreColor = mContentView.findViewById(IdRes.bg_more_color);
        btnMoreColor.setOnClickListener(this);
        btnMoreGradientColor = mContentView.findViewById(IdRes.bg_more_gradient_color);
        btnMoreGradientColor.setOnClickListener(this);

        // Both "more" pickers attach to this second-level view, which uses the container and title
        // layout passed in by the activity.
        colorTwoLevelView=new ColorTwoLevelView(twoLevelViewContainer, titleLayout);

        ImageView ivMoreColor = mContentView.findViewById(IdRes.iv_more_color);
        ImageView ivMoreGradientColor = mContentView.findViewById(IdRes.iv_more_gradient_color);
        ImageView ivColorYellow=mContentView.findViewById(IdRes.iv_color_yellow);
        ImageView ivColorGreen=mContentView.findViewById(IdRes.iv_color_green);
        ImageView ivColorPurple=mContentView.findViewById(IdRes.iv_color_purple);
        // Each preview image is loaded through GlideUtils with a radius of 4.
        GlideUtils.loadResourceWithRadius(activity,DrawableRes.img_more_color,ivMoreColor,4);
        GlideUtils.loadResourceWithRadius(activity,DrawableRes.img_more_gradient_color,ivMoreGradientColor,4);
        GlideUtils.loadResourceWithRadius(activity,DrawableRes.img_color_yellow,ivColorYellow,4);
        GlideUtils.loadResourceWithRadius(activity,DrawableRes.img_color_green,ivColorGreen,4);
        GlideUtils.loadResourceWithRadius(activity,DrawableRes.img_color_purple,ivColorPurple,4);

        gradientView = mContentView.findViewById(IdRes.bg_gradient_view);

        // Built-in gradient option with type 1, orientation 0 and vip 0, plus fixed start, end and
        // accent colours. The same entity drives the button preview and is passed to showBgView
        // when tapped.
        gradientBlue = new GradientColorEntity();
        gradientBlue.setType(1);
        gradientBlue.setOrientation(0);
        gradientBlue.setVip(0);
        gradientBlue.setStartColor(0xFF438EDB);
        gradientBlue.setEndColor(0xFF7EB7F2);
        gradientBlue.setAccentColor(0xFFFF6600);
        gradientView.setGradientType(gradientBlue.getType());
        gradientView.setOrientation(gradientBlue.getOrientation());
        gradientView.setColors(gradientBlue.getColors());


        // The four base colours are read once and kept in fields, so onClick applies exactly the
        // values compared here.
        int checkBgColor=activity.getBgColor();
        white= activity.getResources().getColor(ColorRes.bg_white);
        blue= activity.getResources().getColor(ColorRes.bg_blue);
        red= activity.getResources().getColor(ColorRes.bg_red);
        gray= activity.getResources().getColor(ColorRes.bg_gray);
        // At most one option is marked. A colour outside the four fixed ones marks the "more
        // colour" button only if it appears in the pure-colour list; otherwise nothing is marked.
        if(checkBgColor==white){
            btnWhite.findViewById(IdRes.bg_white_selected).setVisibility(View.VISIBLE);;
        }else if(checkBgColor==blue){
            btnBlue.findViewById(IdRes.bg_blue_selected).setVisibility(View.VISIBLE);;
        }else if(checkBgColor==red){
            btnRed.findViewById(IdRes.bg_red_selected).setVisibility(View.VISIBLE);;
        }else if(checkBgColor==gray){
            btnGray.findViewById(IdRes.bg_gray_selected).setVisibility(View.VISIBLE);;
        }else{
            for(PureColorEntity pureColorEntity:pureColorEntities){
                if(pureColorEntity.getColor()==checkBgColor){
                    btnMoreColor.findViewById(IdRes.bg_more_color_selected).setVisibility(View.VISIBLE);;
                    break;
                }
            }
        }
    }

    /**
     * Created on the first tap of its "more" button and kept for later taps and for
     * notifyDataSetChanged.
     */
    private EditorBgColorView mEditorBgColorView;

    private EditorGradientColorView mEditorGradientColorView;

    private ColorTwoLevelView colorTwoLevelView;

    private EditorIDPhotoActivity activity;
    private final View titleLayout;
    private final FrameLayout twoLevelViewContainer;
    private FrameLayout btnBlue;
    private FrameLayout btnRed;
    private FrameLayout btnGray;
    private FrameLayout btnMoreColor;
    private FrameLayout btnMoreGradientColor;
    private List<PureColorEntity> pureColorEntities;
    private List<GradientColorEntity> colorEntities;
    private ColorGradientButton gradientView;
    private GradientColorEntity gradientBlue;
    private int white;
    private int blue;
    private int gray;
    private int red;

    /**
     * Forwards to whichever picker views exist; either one is still null if it has never been
     * opened.
     */
    public void notifyDataSetChanged() {
        if (mEditorBgColorView != null) {
            mEditorBgColorView.notifyDataSetChanged();
        }
        if (mEditorGradientColorView != null) {
            mEditorGradientColorView.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open second-level view takes the back press first; the base pager handles it only
        // when that view does not consume it.
        if (colorTwoLevelView!=null&&colorTwoLevelView.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Each fixed option moves the selection mark with setSelectView and applies a colour
        // background, or a gradient background for the blue gradient.
        if(id==IdRes.bg_white){
            setSelectView(btnWhite);
            activity.showBgView.setColorBg(white);
        }else if(id==IdRes.bg_red){
            setSelectView(btnRed);
            activity.showBgView.setColorBg(red);
        }else if(id==IdRes.bg_gray){
            setSelectView(btnGray);
            activity.showBgView.setColorBg(gray);
        }else if(id==IdRes.bg_blue){
            setSelectView(btnBlue);
            activity.showBgView.setColorBg(blue);
        }else if(id==IdRes.bg_gradient_blue){
            setSelectView(btnGradientBlue);
            activity.showBgView.setGradientBg(gradientBlue);
        }else if(id==IdRes.bg_more_color){
            // The pure-colour picker is built once with this pager and btnMoreColor; each tap
            // attaches it to the shared second-level view again.
            if(mEditorBgColorView==null){
                mEditorBgColorView=new EditorBgColorView(activity,pureColorEntities,this,btnMoreColor);
            }
            mEditorBgColorView.attach(colorTwoLevelView);
        }else if(id==IdRes.bg_more_gradient_color){
            if(mEditorGradientColorView==null){
                mEditorGradientColorView=new EditorGradientColorView(activity,colorEntities,this,btnMoreGradientColor);
            }
            mEditorGradientColorView.attach(colorTwoLevelView);
        }
    }

    /**
     * Walks every child of rootView, each cast to FrameLayout. The chosen child shows its mark,
     * while each other child hides its mark and loses its foreground. Tapping red, for example,
     * shows red's mark and hides those of white, blue, gray and the rest.
     */
    public void setSelectView(View selectView) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            FrameLayout child = (FrameLayout) rootView.getChildAt(i);
            // the last child of each option is its selection mark
            View selectImage = child.getChildAt(child.getChildCount() - 1);
            if (child==selectView) {
                selectImage.setVisibility(View.VISIBLE);
            } else {
                child.setForeground(null);
                selectImage.setVisibility(View.GONE);
            }
        }
    }
}
