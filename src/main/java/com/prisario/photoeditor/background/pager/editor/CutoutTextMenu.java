/*
 * Builds the bottom text-editing menu of the cutout editor from two pages: colour at index 0 and
 * style at index 1. They sit in a pager that cannot be swiped, so only the two tab buttons switch
 * pages. The constructor does all wiring through initView, which reads the inherited view, so that
 * view must already exist when the constructor body runs. Every click first ends the activity's
 * colour picking. show() reloads both pages, and the remaining public methods forward to one page.
 */
package com.prisario.photoeditor.background.pager.editor;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.activity.EditBackgroundActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.cutout.editor.CutoutEditView;
import com.lb.library.ColorStateUtil;
import com.lb.library.DensityUtil;
import com.lfj.common.view.viewpager.NoScrollViewPager;

import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import drawable.BackgroundDrawableFactory;

import java.util.ArrayList;
import java.util.List;

public class CutoutTextMenu extends BaseMenu implements View.OnClickListener {
    private EditBackgroundActivity mActivity;

    /**
     * Tab button currently marked selected; setSelectBtnState keeps exactly one tab selected by
     * clearing this one before selecting the next.
     */
    private View mCurrentSelectBtn;

    private ImageView mColorBtn, mStyleBtn;
    private NoScrollViewPager viewPager;
    private List<BasePager> pagerItemList;
    private CutoutEditView cutoutEditView;

    private CutoutTextColorPagerItem textColorPagerItem;
    private CutoutTextStylePagerItem textStylePagerItem;


    public CutoutTextMenu(EditBackgroundActivity activity, CutoutEditView cutoutEditView) {
        super(activity);
        this.mActivity = activity;
        this.cutoutEditView = cutoutEditView;
        initView();
    }

    /**
     * Passing null only deselects the current button and leaves the field still pointing at it, so
     * a later call deselects it again without effect.
     */
    private void setSelectBtnState(View selectBtn) {
        if (mCurrentSelectBtn != null) {
            mCurrentSelectBtn.setSelected(false);
        }
        if (selectBtn != null) {
            mCurrentSelectBtn = selectBtn;
            mCurrentSelectBtn.setSelected(true);
        }
    }

    @Override
    public int getHeight() {
        // 210 dp converted to pixels for the screen's density.
        return DensityUtil.dpToPx(mActivity, 210.0f);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.layout_cutout_text_menu;
    }

    @Override
    public void hide() {
        // Hiding only ends colour picking in the activity; it leaves the pages and the selected
        // tab as they are.
        mActivity.onColorPickerEnd();
    }

    public void initView() {
        View backImage = view.findViewById(IdRes.btn_back);
        backImage.setOnClickListener(this);
        View deleteImage = view.findViewById(IdRes.btn_done);
        deleteImage.setOnClickListener(this);

        mColorBtn = view.findViewById(IdRes.btn_color);
        mStyleBtn = view.findViewById(IdRes.btn_style);


        int accentColor = ContextCompat.getColor(mActivity, ColorRes.color_selected_bg);
        int radius = DensityUtil.dpToPx(mActivity, 4.0f);
        // Both tab backgrounds are selectors built from a round rect of colour 0 and one in
        // color_selected_bg, each with a 4 dp radius; their look is driven by the selected flag
        // that setSelectBtnState toggles.
        mColorBtn.setBackground(ColorStateUtil.createSelectorDrawable(
                BackgroundDrawableFactory.createRoundRect(0, radius),
                BackgroundDrawableFactory.createRoundRect(accentColor, radius), null));
        mStyleBtn.setBackground(ColorStateUtil.createSelectorDrawable(
                BackgroundDrawableFactory.createRoundRect(0, radius),
                BackgroundDrawableFactory.createRoundRect(accentColor, radius), null));

        mColorBtn.setOnClickListener(this);
        mStyleBtn.setOnClickListener(this);


        viewPager = view.findViewById(IdRes.view_pager);
        // Swiping is off so the page can change only through the tab buttons, which keeps the
        // visible page and mCurrentSelectBtn in step.
        viewPager.setScrollable(false);
        pagerItemList = new ArrayList<>();
        textColorPagerItem = new CutoutTextColorPagerItem(mActivity, this, cutoutEditView);
        textStylePagerItem = new CutoutTextStylePagerItem(mActivity, cutoutEditView);

        // Add order fixes the page indices used in onClick: colour is 0 and style is 1. Reordering
        // these lines means changing the setCurrentItem calls too.
        pagerItemList.add(textColorPagerItem);
        pagerItemList.add(textStylePagerItem);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(mActivity, pagerItemList);
        viewPager.setAdapter(tabPagerAdapter);

        // Starts on the colour page without animation and marks its tab to match.
        viewPager.setCurrentItem(0, false);
        setSelectBtnState(mColorBtn);
    }

    @Override
    public boolean isAnimation() {
        return false;
    }

    public boolean isHideActionBar() {
        return false;
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Runs before the id check, so any tap on any of the four buttons ends an active colour
        // pick first.
        mActivity.onColorPickerEnd();
        int id = v.getId();
        if (id == IdRes.btn_back) {
            mActivity.showEditLayout();
        } else if (id == IdRes.btn_color) {
            viewPager.setCurrentItem(0, false);
            setSelectBtnState(mColorBtn);
        } else if (id == IdRes.btn_style) {
            viewPager.setCurrentItem(1, false);
            setSelectBtnState(mStyleBtn);
            // The style page is reloaded on each switch so its controls show the current text's
            // params.
            textStylePagerItem.refreshData();
        } else if(id==IdRes.btn_done){
            cutoutEditView.setCurrentParamsNone();
           mActivity.hideMenu();
        }

    }

    public void onOperationEnd() {
        textColorPagerItem.onOperationEnd();
    }

    public void onOperationStart() {
        textColorPagerItem.onOperationStart();
    }

    /**
     * Same as refreshColorData: only the colour page is reloaded.
     */
    public void refreshBackgroundData() {
        textColorPagerItem.refreshData();
    }

    public void refreshColorData() {
        textColorPagerItem.refreshData();
    }

    public void refreshData() {
        textColorPagerItem.refreshData();
        textStylePagerItem.refreshData();
    }

    public void refreshStyleData() {
        textStylePagerItem.refreshData();
    }

    public void setPickerColor(int i) {
        textColorPagerItem.setPickerColor(i);

    }

    @Override
    public void show() {
        // Each showing reloads both pages from the current text params.
        refreshData();
    }
}
