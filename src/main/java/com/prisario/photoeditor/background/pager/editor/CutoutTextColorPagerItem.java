/*
 * Drives the fill-color page of the cutout text editor: a horizontal swatch list plus an opacity
 * seek bar, both editing the current CutoutTextParams of a CutoutEditView. The palette comes from
 * ColorManager, prefixed with two placeholder entries that the holder renders as transparent and
 * as the color picker. initData syncs scroll position, seek-bar enablement and progress from the
 * current params. It runs after construction, after the data load, on refreshData and on radio
 * changes. Edits are bracketed by CutoutTextOperation start/end calls, either per click or across
 * a seek-bar drag through the shared operation field.
 */
package com.prisario.photoeditor.background.pager.editor;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.activity.EditBackgroundActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.ColorGradientButton;
import com.prisario.photoeditor.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.view.cutout.editor.CutoutTextParams;
import com.lb.library.ColorStateUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lfj.common.view.radio.OnCheckedChangeListener;
import com.lfj.common.view.radio.RadioButtonGroup;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;

import operation.CutoutTextOperation;
import color.ColorManager;
import color.ColorType;
import color.GradientColorEntity;
import decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/** 填充色 */
public class CutoutTextColorPagerItem extends BasePager
    implements View.OnClickListener, OnSeekBarChangeListener,
        OnCheckedChangeListener {

  private ColorAdapter2 mColorAdapter;

  private List<GradientColorEntity> colorEntities = new ArrayList<>();
  /**
   * Backing list handed to the adapter by reference; onDataLoaded refills it in place and initData
   * sets it again so the adapter is notified.
   */
  private List<GradientColorEntity> allColorEntities = new ArrayList<>();

  private RecyclerView mColorRv;
  private LinearLayoutManager linearLayoutManager;

  private CustomSeekBar mAlphaSeekBar;
  private LinearLayout layoutAlphaSeekBar;
  private TextView mTvAlphaSize;
  private CutoutEditView cutoutEditView;

  /**
   * Operation held open across a drag or an externally started change; null means none is open, so
   * the start paths create one only when null and the end paths clear it after end().
   */
  private CutoutTextOperation operation;

  private CutoutTextMenu cutoutTextMenu;

  public CutoutTextColorPagerItem(
      AppCompatActivity activity,
      CutoutTextMenu cutoutTextMenu,
      CutoutEditView cutoutEditView) {
    super(activity);
    this.cutoutTextMenu = cutoutTextMenu;
    this.cutoutEditView = cutoutEditView;
    initView();
    initData();
  }

  private void initData() {
    // Without current text params there is nothing to reflect, so the page keeps whatever it
    // showed before.
    if (cutoutEditView.getCurrentTextParams() == null) {
      return;
    }
    CutoutTextParams textParams = cutoutEditView.getCurrentTextParams();
    boolean scrollHorizontal = true;
    // 宽度一半
    int padding = ScreenUtil.getScreenWidth(mActivity) / 2;

    // Scroll targets use an offset of half the screen width from the list start, e.g. 540 px on a
    // 1080 px wide screen, which puts the chosen swatch near the middle.
    mColorAdapter.setColorEntities(allColorEntities);
    if (textParams.isTextColorEnabled()) {
      if (textParams.isPickerColor()) {
        // 显示在吸取位置
        linearLayoutManager.scrollToPositionWithOffset(1, padding);
      } else {
        // 滚到已选的位置
        GradientColorEntity colorEntity = textParams.getTextColor();
        // indexOf relies on GradientColorEntity.equals; an unknown color gives -1, clamped to
        // position 0, and a transparent color, equal to both placeholders, matches index 0 first.
        int i = mColorAdapter.indexOfColor(colorEntity);
        linearLayoutManager.scrollToPositionWithOffset(Math.max(i, 0), padding);
      }
    }

    layoutAlphaSeekBar.setVisibility(View.VISIBLE);
    // scrollHorizontal here only decides whether the opacity bar is enabled and which alpha it
    // shows; it is false only for an enabled transparent (0,0) fill.
    if (textParams.getTextColor().equals(new GradientColorEntity(0, 0))
        && textParams.isTextColorEnabled()) { // 透明色时不透明度不可调
      scrollHorizontal = false;
    }
    setSeekBarEnable(layoutAlphaSeekBar, scrollHorizontal);
    // Example: after transparent was chosen at opacity 80, the disabled bar reads 80 while the
    // actual text alpha is 0.
    mAlphaSeekBar.setProgress(
        scrollHorizontal ? textParams.getTextAlpha() : textParams.getSavedTextAlpha()); // 透明色时显示保存的不透明度

    refreshRadioState();
  }

  private void refreshRadioState() {
    CutoutTextParams textParams = cutoutEditView.getCurrentTextParams();
  }

  private void setOperation(CutoutTextParams textParams, Runnable runnable) {
    CutoutTextOperation textOperation = new CutoutTextOperation(textParams);
    textOperation.start();

    runnable.run();

    cutoutEditView.invalidate();

    textOperation.end();
  }

  /**
   * Only the opacity row is handled, and any other view is ignored; the label and the bar are
   * enabled or disabled together.
   */
  private void setSeekBarEnable(View view, boolean enable) {
    if (view == layoutAlphaSeekBar) {
      mAlphaSeekBar.setEnabled(enable);
      mTvAlphaSize.setEnabled(enable);
    }
  }

  private void initView() {
    mContentView = mActivity.getLayoutInflater().inflate(LayoutRes.layout_cutout_text_color, null);
    // ColorAdapter
    int decoratorSpacing = DensityUtil.dp2px(mActivity, 16f);
    // Items are spaced 16 dp apart by SpaceItemDecoration; fixed size tells RecyclerView that
    // adapter changes do not alter its own size.
    mColorRv = mContentView.findViewById(IdRes.rv_colors);
    mColorRv.setHasFixedSize(true);
    mColorRv.addItemDecoration(
        new SpaceItemDecoration(0, true, false, decoratorSpacing, decoratorSpacing));
    linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
    mColorRv.setLayoutManager(linearLayoutManager);
    mColorAdapter = new ColorAdapter2();
    mColorRv.setAdapter(mColorAdapter);
    mColorRv.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

          }

          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

          }
        });
    // Alpha
    layoutAlphaSeekBar = mContentView.findViewById(IdRes.layout_alpha_seek_bar);
    mAlphaSeekBar = mContentView.findViewById(IdRes.alpha_seek_bar);
    mTvAlphaSize = mContentView.findViewById(IdRes.tv_alpha_size);
    mTvAlphaSize.setTextColor(
        ColorStateUtil.createColorStateList(
            ContextCompat.getColor(mActivity, ColorRes.seek_bar_text), Color.GRAY));
    mAlphaSeekBar.setOnSeekBarChangeListener(this);
    // loadData comes from BasePager; this class fills the palette in its onDataLoaded override.
    loadData();
  }

  @Override
  public void attachToParent(ViewGroup parent) {
    super.attachToParent(parent);
  }

  @Override
  public void detachFromParent() {
    super.detachFromParent();
  }

  @Override
  protected Object loadDataInBackgroundThread(Object o) {
    // The returned manager is not used by onDataLoaded, which calls ColorManager.getInstance
    // again.
    return ColorManager.getInstance(mActivity);
  }

  @Override
  protected void onDataLoaded(Object tr, Object o) {
    allColorEntities.clear();
    allColorEntities.addAll(ColorManager.getInstance(mActivity).getColors(ColorType.COLOR));
    // Index 0 becomes the transparent placeholder and index 1 the picker placeholder; both are
    // (0,0) entities told apart only by position in ColorHolder.bind, so this order must be kept.
    allColorEntities.add(0, new GradientColorEntity(0, 0));
    allColorEntities.add(
        1, new GradientColorEntity(0, 0)); // add 2 more position for color picker and transparent
    initData();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags write alpha, so initData's programmatic setProgress leaves the text
    // unchanged; the label is updated either way.
    CutoutTextParams textParams = cutoutEditView.getCurrentTextParams();
    if (fromUser && textParams != null) {
      // 设置文本色彩不透明度
      textParams.setTextAlpha(progress);
      textParams.update();

      cutoutEditView.invalidate();
    }
    mTvAlphaSize.setText(String.valueOf(progress));
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Opens one operation for the whole drag, so the per-step alpha changes in onProgressChanged
    // all fall inside it until onStopTrackingTouch closes it.
    if (cutoutEditView.getCurrentTextParams() != null) {
      if (operation == null) {
        operation = new CutoutTextOperation(cutoutEditView.getCurrentTextParams());
        operation.start();
      }
    }
  }

  /**
   * Public counterpart of the drag bracket for callers outside the seek bar; it shares the
   * operation field, so this and a drag start never open two operations at once.
   */
  public void onOperationStart() {
    if (cutoutEditView.getCurrentTextParams() == null) return;
    if (operation == null) {
      operation = new CutoutTextOperation(cutoutEditView.getCurrentTextParams());
      operation.start();
    }
  }

  /**
   * Closes whichever operation is open, from either start path, and clears the field so the next
   * start creates a new one.
   */
  public void onOperationEnd() {
    if (cutoutEditView.getCurrentTextParams() == null) return;
    if (operation != null) {
      operation.end();
      operation = null;
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (cutoutEditView.getCurrentTextParams() != null) {
      if (operation != null) {
        operation.end();
        operation = null;
      }
    }
    refreshRadioState();
  }

  /**
   * Applies a color picked from the image as a solid (type 0) entity, re-enabling opacity and
   * taking the bar's current value; picking after transparent therefore restores the alpha the bar
   * shows. It passes true to setTextColor, where swatch clicks pass false.
   */
  public void setPickerColor(int color) {
    if (cutoutEditView.getCurrentTextParams() != null) {
      CutoutTextParams textParams = cutoutEditView.getCurrentTextParams();
      GradientColorEntity colorEntity = new GradientColorEntity(0, color);

      setSeekBarEnable(layoutAlphaSeekBar, true);

      textParams.setTextAlpha(mAlphaSeekBar.getProgress());
      textParams.setTextColor(colorEntity, true).update();

      cutoutEditView.invalidate();

      // Only the check borders change, so the payload refresh avoids rebinding swatches; position
      // 1 then previews the picked color.
      mColorAdapter.notifyCheckChanged();

      refreshRadioState();
    }
  }

  /**
   * A click routed here ends color picking on the activity.
   */
  @Override
  public void onClick(View v) {
    ((EditBackgroundActivity) mActivity).onColorPickerEnd();
  }

  @Override
  public void refreshData() {
    initData();
  }

  /**
   * A radio change ends picking and resyncs the whole page from the current params.
   */
  @Override
  public void onCheckedChanged(RadioButtonGroup group, int checkedId) {
    ((EditBackgroundActivity) mActivity).onColorPickerEnd();
    initData();
  }

  /**
   * Full binds go through ColorHolder.bind, while payload binds from notifyCheckChanged only
   * recompute the selected border.
   */
  private class ColorAdapter2 extends RecyclerView.Adapter<ColorHolder> {

    /**
     * One drawable shared as the foreground of every checked item: a 2 dp stroke in the
     * selected-border color with 4 dp corners.
     */
    private final GradientDrawable selectedBorder = new GradientDrawable();
    private List colorEntities;

    public ColorAdapter2() {
      int radius = DensityUtil.dp2px(mActivity, 4f);
      selectedBorder.setStroke(
          DensityUtil.dp2px(mActivity, 2f),
          ContextCompat.getColor(
              mActivity, ColorRes.selected_border));
      selectedBorder.setCornerRadius(radius);
    }

    private void notifyCheckChanged() {
      notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public int indexOfColor(GradientColorEntity colorEntity) {
      return colorEntities.indexOf(colorEntity);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position, List payloads) {
      // Empty payloads mean a full rebind, which the base class routes to the two-argument
      // overload; the "check" payload updates selection only.
      if (payloads.isEmpty()) {
        super.onBindViewHolder(holder, position, payloads);
      } else {
        holder.refreshCheckState(position);
      }
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
      holder.bind(position, (GradientColorEntity) colorEntities.get(position));
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ColorHolder(
          LayoutInflater.from(mActivity).inflate(LayoutRes.item_text_color, parent, false));
    }

    @Override
    public int getItemCount() {
      // Before setColorEntities is first called the list is null and the adapter shows nothing.
      if (colorEntities == null) return 0;
      return colorEntities.size();
    }

    public void setColorEntities(List colorEntities) {
      this.colorEntities = colorEntities;
      notifyDataSetChanged();
    }
  }

  private class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ColorButton colorButton;
    private GradientColorEntity colorEntity;
    private ColorGradientButton colorGradientButton;

    public ColorHolder(View itemView) {
      super(itemView);
      colorButton = itemView.findViewById(IdRes.color_button);
      colorButton.setTheme(1);
      colorGradientButton = itemView.findViewById(IdRes.color_gradient_button);
      colorGradientButton.setOrientation(4);

      itemView.setOnClickListener(this);
    }

    public void bind(int position, GradientColorEntity colorEntity) {
      this.colorEntity = colorEntity;
      // The two placeholders share the value (0,0), so position decides the style: 0 is
      // transparent and 1 is the picker. A (0,0) entry at any other position falls through to the
      // solid-color branch.
      if (position == 0 && colorEntity.getType() == 0 && colorEntity.getColor() == 0) { // 透明
        colorButton.setVisibility(View.VISIBLE);
        colorGradientButton.setVisibility(View.GONE);
        colorButton.setStyle(0);
      } else if (position == 1 && colorEntity.getType() == 0 && colorEntity.getColor() == 0) { // 取色器
        colorButton.setVisibility(View.VISIBLE);
        colorGradientButton.setVisibility(View.GONE);
        colorButton.setStyle(1);
      } else if (colorEntity.getType() == 0) {
        colorButton.setVisibility(View.VISIBLE);
        colorGradientButton.setVisibility(View.GONE);
        colorButton.setStyle(3);
        colorButton.setColor(colorEntity.getColor(), false);
      } else {
        colorButton.setVisibility(View.GONE);
        colorGradientButton.setVisibility(View.VISIBLE);
        colorGradientButton.setColors(colorEntity.getColors());
      }
      // Selection is recomputed on every full bind so a recycled holder does not keep the border
      // of its previous item.
      refreshCheckState(getAdapterPosition());
    }

    public void refreshCheckState(int position) {
      boolean isChecked = false;
      if (cutoutEditView.getCurrentTextParams() != null) {
        CutoutTextParams textParams = cutoutEditView.getCurrentTextParams();

        // The picker slot is checked only while the text uses a picked color and fill is enabled;
        // it then previews that color, and otherwise it shows white.
        if (position == 1) {
          isChecked = textParams.isPickerColor() && textParams.isTextColorEnabled();
          // 吸管预览
          if (isChecked) {
            colorButton.setColor(textParams.getTextColor().getColor(), true);
          } else {
            colorButton.setColor(Color.WHITE, false);
          }
        } else {
          // Other slots are checked by equality with the text color, but never while a picked
          // color is active, so a picked color equal to a palette swatch marks only the picker
          // slot.
          isChecked = !textParams.isPickerColor() && colorEntity.equals(textParams.getTextColor())
              && textParams.isTextColorEnabled();
        }
      }
      ((FrameLayout) itemView).setForeground(isChecked ? mColorAdapter.selectedBorder : null);
    }

    @Override
    public void onClick(View v) {
      // Clicks are ignored without current params; the picker slot only starts picking on the
      // activity and changes no params.
      if (cutoutEditView.getCurrentTextParams() == null) return;
      CutoutTextParams textParams = cutoutEditView.getCurrentTextParams();
      if (getAdapterPosition() == 1) { // 取色器
        ((EditBackgroundActivity) mActivity).onColorPickerStart();
        return;
      }
      // 吸色器关闭
      ((EditBackgroundActivity) mActivity).onColorPickerEnd();
      // newChecked is true exactly when the tapped swatch is already the selected one, in which
      // case nothing below changes.
      boolean newChecked = colorEntity.equals(textParams.getTextColor()) && textParams.isTextColorEnabled()
          && !textParams.isPickerColor();

      CutoutTextOperation textOperation = new CutoutTextOperation(textParams);
      textOperation.start();

      if (!newChecked) {
        // Choosing transparent saves the bar's value and sets alpha to 0 with the bar disabled.
        // For example, at 80 the saved alpha becomes 80, and a later solid swatch takes its alpha
        // from the bar, which still reads 80.
        if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) { // 透明
          setSeekBarEnable(layoutAlphaSeekBar, false);

          textParams.setSavedTextAlpha(mAlphaSeekBar.getProgress());
          textParams.setTextAlpha(0);

        } else {
          setSeekBarEnable(layoutAlphaSeekBar, true);

          textParams.setTextAlpha(mAlphaSeekBar.getProgress());
        }
        // The color is set after the alpha, then the view is redrawn and the operation ended
        // before the check borders are refreshed.
        textParams.setTextColor(colorEntity, false).update();
        cutoutEditView.invalidate();

        textOperation.end();

        mColorAdapter.notifyCheckChanged();
        refreshRadioState();
      }
    }
  }
}
