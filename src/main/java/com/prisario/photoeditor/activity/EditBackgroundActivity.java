/*
 * Hosts the background-editing screen for an ID photo: it loads the photo (plain or cut out),
 * sizes a bordered preview to fit the screen, and lets the user change the background colour or
 * gradient, the border, the DPI and text layers before saving. bindView wires the views and posts
 * initData, which runs only after the border layout has been measured; initData in turn posts
 * initBorderAndBackground, which loads saved text layers on a background thread and hands them
 * back to the UI thread. Saving goes through saveCurrentBitmap, which may first send a free user
 * to a purchase screen and resume the save through pendingSaveAfterPurchase once billing state
 * reports a paid user.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.background.pager.EditBgPager;
import com.prisario.photoeditor.background.pager.EditFramePager;
import com.prisario.photoeditor.background.pager.editor.CutoutTextMenu;
import com.prisario.photoeditor.base.BaseBannerActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.dialog.DialogDPI;
import com.prisario.photoeditor.entity.ReEditEntity;
import com.prisario.photoeditor.entity.TextParamsEntity;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.manager.save.BackgroundSaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.StorageUtils;
import com.prisario.photoeditor.utils.ToolbarUtils;
import com.prisario.photoeditor.view.BorderLayout;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.CustomBgView;
import com.prisario.photoeditor.view.cutout.editor.CutoutEditListener;
import com.prisario.photoeditor.view.cutout.editor.CutoutEditView;
import com.prisario.photoeditor.view.cutout.editor.CutoutTextParams;
import com.prisario.photoeditor.view.navigation.NavigationClickListener;
import com.prisario.photoeditor.view.navigation.NavigationLayout;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.lb.library.FileUtils;
import com.lb.library.KeyboardUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;
import com.lfj.common.SoftKeyBoardListener;

import billing.BillingStateEvent;
import config.AppConfig;
import z6.CutoutParams;
import bus.EventSubscribe;
import executor.BackgroundExecutor;
import color.GradientColorEntity;
import resources.R;
import task.TaskRunner;
import serializer.ReEditSerializer;
import util.ViewBitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class EditBackgroundActivity extends BaseBannerActivity implements View.OnClickListener, View.OnTouchListener,
        NavigationClickListener, ColorPickerView.OnColorPickerChangeListener {

    /**
     * Output size in pixels, copied from the entity in initData and rescaled by
     * calculateAndSetSizeTexts whenever the DPI changes.
     */
    private float width;
    private float height;
    private IDPhotoEntity entity;
    public CustomBgView customBgView;
    private EditBgPager editBgPager;
    private EditFramePager editFramePager;
    private MenuManager menuManager;
    private Toolbar mToolbar;
    /**
     * Background read from the incoming params: either an Integer colour or a GradientColorEntity
     * parsed from JSON. It stays null when params are present but carry no photo.
     */
    private Object bgEntity;
    private ColorPickerView colorPickerView;
    private NoScrollViewPager viewPager;
    private List<BasePager> pagerItems;
    public BorderLayout borderLayout;
    /**
     * Border colour restored from the photo's flag; keeps -1 when the screen is opened without a
     * saved photo.
     */
    private int borderColor = -1;
    private IDPhotoParams mIDPhotoParams;
    private TextView mDPIBtn;
    private ImageView mEditOkBtn;
    private View mEditTextLayout;
    private AppCompatEditText mEditText;
    private NavigationLayout navigationLayout;

    private CutoutEditView cutoutEditView;

    private Bitmap originBitmap;
    private CutoutTextMenu cutoutTextMenu;

    /**
     * Set when a save is held back for a VIP purchase. Both the purchase-result callback and
     * onBillingStateChanged check it, and whichever runs first clears it, so the held save runs at
     * most once.
     */
    private boolean pendingSaveAfterPurchase = false;

    /**
     * The purchase screen's result code is ignored; the save resumes only if a save was pending
     * and the user is no longer free. Otherwise the pending flag is dropped, so cancelling the
     * purchase abandons that save.
     */
    public final ActivityResultLauncher<Intent> billingPurchaseLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> {
                if (pendingSaveAfterPurchase && !AppConfig.isFreeUser) {
                    pendingSaveAfterPurchase = false;
                    doSaveCurrentBitmap();
                } else {
                    pendingSaveAfterPurchase = false;
                }
            }
    );

    @Override
    protected int getLayoutId() {
        return R.layout.photo_activity_edit_background;
    }


    /**
     * Wires every view, then defers the size-dependent setup to initData. It finishes early when
     * there is neither an IDPhotoEntity extra nor params holding a photo to build one from.
     */
    @Override
    protected void bindView(View activity, Bundle savedInstance) {
        // A DPI dialog restored with the activity would hold a listener from the old instance, so
        // it is dismissed.
        if (savedInstance != null) {
            BDialog dialog = (DialogDPI) getSupportFragmentManager().findFragmentByTag(DialogDPI.class.getSimpleName());
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
        entity = getIntent().getParcelableExtra("key_id_photo_entity");
        mIDPhotoParams = getIntent().getParcelableExtra(EditorParams.KEY_PARAMS);
        if (mIDPhotoParams == null) {
            bgEntity = getResources().getColor(R.color.photo_F4F7FA);
        } else if (mIDPhotoParams.getPhoto() != null) {
            String cutoutPath = mIDPhotoParams.getPhoto().getCutoutPath();
            try {
                // The cutout path doubles as a background store: a plain integer is a solid
                // colour, and anything else is parsed as gradient JSON.
                bgEntity = Integer.parseInt(cutoutPath);
            } catch (NumberFormatException e) {
                bgEntity = new Gson().fromJson(cutoutPath, GradientColorEntity.class);
            }
            borderColor = mIDPhotoParams.getPhoto().getFlag();
        }
        // When only params were passed, an entity is rebuilt from the stored photo so later code
        // can always read sizes and DPI from entity.
        if (entity == null) {
            if (mIDPhotoParams != null && mIDPhotoParams.getPhoto() != null) {
                IDPhoto photo = mIDPhotoParams.getPhoto();
                IDPhotoEntity photoEntity = new IDPhotoEntity();
                photoEntity.setDpi(photo.getDpi());
                photoEntity.setRequiredSizeType(photo.getSizeType());
                photoEntity.setInchWidth(photo.getInchWidth());
                photoEntity.setInchHeight(photo.getInchHeight());
                photoEntity.setMmWidth(photo.getMmWidth());
                photoEntity.setMmHeight(photo.getMmHeight());
                photoEntity.setPixelWidth(photo.getPixelWidth());
                photoEntity.setPixelHeight(photo.getPixelHeight());
                photoEntity.setTitleId(mIDPhotoParams.getPhoto().getThumbPath());
                entity = photoEntity;
            } else {
                finish();
                return;
            }
        }
        activity.setOnTouchListener(this);
        mToolbar = activity.findViewById(R.id.background_toolbar);
        ToolbarUtils.setupToolbar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> onToolbarBack(v));
        mToolbar.setTitle(R.string.photo_edit_the_background);
        activity.findViewById(R.id.base_btn_next).setOnClickListener(this);
        mDPIBtn = activity.findViewById(R.id.menu_background_dpi);
        mDPIBtn.setOnClickListener(this);
        mDPIBtn.setText(entity.getDpi() + "dpi");
        borderLayout = activity.findViewById(R.id.activity_border);
        // Posted so that initData runs after layout and borderLayout's width and height are
        // non-zero.
        borderLayout.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
        customBgView = activity.findViewById(R.id.activity_custom_bg);
        viewPager = activity.findViewById(R.id.background_view_pager);
        FrameLayout menuContainer = findViewById(R.id.activity_menu_container);
        editBgPager = new EditBgPager(this, menuContainer, mToolbar);
        editFramePager = new EditFramePager(this, menuContainer, mToolbar);
        pagerItems = new ArrayList<>();
        pagerItems.add(editBgPager);
        pagerItems.add(editFramePager);
        // Page 0 is background editing and page 1 is the frame. Swiping is disabled, so pages
        // change only through the navigation bar.
        viewPager.setAdapter(new TabPagerAdapter(this, pagerItems));
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        cutoutEditView = activity.findViewById(R.id.activity_cutout_edit);
        cutoutEditView.setListener(new CutoutEditListener() {
            @Override
            public void onParamsSelected(CutoutParams params, boolean touchBegin) {
                // Selecting a text layer opens the text menu; the menuManager null check covers
                // callbacks that arrive before the end of bindView, where the manager is created.
                if (params instanceof CutoutTextParams && menuManager != null) {
                    showTextMenu();
                }
            }

            @Override
            public void onParamsAdded(CutoutParams params) {

            }

            @Override
            public void onParamsCopied(CutoutParams params) {

            }

            @Override
            public void onSelectionCleared() {
                cutoutEditView.setCurrentParamsNone();
                hideMenu();
            }

            @Override
            public void onParamsMoved(CutoutParams params) {

            }

            @Override
            public void onParamsScaled(CutoutParams params) {

            }

            @Override
            public void onParamsDeleted(CutoutParams params) {
                hideMenu();
            }

            @Override
            public void onParamsChanged(CutoutParams params) {

            }
        });

        mEditTextLayout = findViewById(R.id.edit_text_layout);
        // Swallow touches so they don't reach the views below the text input
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mEditOkBtn = findViewById(R.id.edit_ok);
        findViewById(R.id.edit_cancel).setOnClickListener(this);
        findViewById(R.id.edit_ok).setOnClickListener(this);

        mEditText = findViewById(R.id.edit_text);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The OK button is shown only when there is text to commit.
                if (charSequence.length() == 0) {
                    mEditOkBtn.setVisibility(View.GONE);
                } else {
                    mEditOkBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int i) {
                mEditTextLayout.setVisibility(View.GONE);
                mToolbar.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    CutoutParams params = cutoutEditView.getCurrentParams();
                    if (params instanceof CutoutTextParams) {
                        String text = mEditText.getText().toString();
                        CutoutTextParams textParams = (CutoutTextParams) params;
                        // Returning here on unchanged text also skips showTextMenu, so cancelling
                        // an edit leaves the menu state as it was.
                        if (text.equals(textParams.getText())) return;
                        textParams.setText(mEditText.getText().toString()).refresh();
                        cutoutEditView.invalidate();
                    } else {
                        cutoutEditView.addText(mEditText.getText().toString());
                    }
                    showTextMenu();
                }
            }


            @Override
            public void keyBoardShow(int i) {
                // The input bar is padded by the keyboard height reported by the listener so it
                // sits just above the keyboard.
                mEditTextLayout.setPadding(0, 0, 0, i);
                mEditTextLayout.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.INVISIBLE);
            }
        });

        colorPickerView = findViewById(R.id.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);
        menuManager = new MenuManager(this, new MenuListener() {
            @Override
            public void onMenuShown(BaseMenu menu) {
            }

            @Override
            public void onMenuHidden(BaseMenu menu) {
            }
        });
        navigationLayout = activity.findViewById(R.id.bottomNavigationBar);
        navigationLayout.setOnNavigationClickListener(this);
    }

    /**
     * Chooses the source bitmap from the photo's background index: 1 or 3 use the cut-out bitmap,
     * 5 tries the cut-out and falls back to decoding the photo path, and any other index decodes
     * the file at the photo title. Without params the source bitmap is used. A null result closes
     * the screen.
     */
    private void initData() {
        if (mIDPhotoParams == null) {
            originBitmap = AppDirectoryManager.getInstance().getSourceBitmap();
        } else if (mIDPhotoParams.getPhoto().getBgIndex() == 1 || mIDPhotoParams.getPhoto().getBgIndex() == 3) {
            originBitmap = AppDirectoryManager.getInstance().getCutoutBitmap();
        } else if (mIDPhotoParams.getPhoto().getBgIndex() == 5) {
            originBitmap = AppDirectoryManager.getInstance().getCutoutBitmap();
            if (originBitmap == null) {
                if (!TextUtils.isEmpty(mIDPhotoParams.getPhoto().getPath())) {
                    originBitmap = BitmapFactory.decodeFile(mIDPhotoParams.getPhoto().getPath());
                }
            }
        } else {
            originBitmap = BitmapFactory.decodeFile(mIDPhotoParams.getPhoto().getTitle());
        }
        if (originBitmap == null) {
            finish();
            return;
        }

        width = entity.getPixelWidth();
        height = entity.getPixelHeight();
        int padding = borderLayout.getPadding();
        // Fits the preview to the bitmap's aspect ratio. Example: a 800x600 bitmap (ratio 1.33) in
        // a layout of 1000x1200 with padding 20 (content ratio 960/1160 = 0.83) is wider, so on a
        // 1080-wide screen content width is 1040 and height is 1040/1.33 + 40 = 820.
        float bitmapRatio = originBitmap.getWidth() * 1.0f / originBitmap.getHeight();
        float layoutRatio = (borderLayout.getWidth() - 2 * padding) * 1.0f / (borderLayout.getHeight() - 2 * padding);
        int newWidth;
        int newHeight;
        float contentWidth;
        if (bitmapRatio > layoutRatio) {
            newWidth = ScreenUtil.getScreenWidth(this);
            contentWidth = newWidth - 2 * padding;
            newHeight = (int) (contentWidth / bitmapRatio + 2 * padding);
        } else {
            newHeight = borderLayout.getHeight();
            contentWidth = (newHeight - 2 * padding) * bitmapRatio;
            newWidth = (int) (2 * padding + contentWidth);
        }
        boolean haveSignature = false;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) borderLayout.getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;

        if (mIDPhotoParams != null && mIDPhotoParams.getPhoto() != null) {
            if (!TextUtils.isEmpty(mIDPhotoParams.getPhoto().getResultPath())) {
                // The stored rotation value is used as the annotation's fraction of the content
                // width. Example: 0.2 x 1040 = 208 wide, 208 / 0.6 = 346.7 high, and the compound
                // add truncates, so 820 becomes 1166.
                float signatureWidth = mIDPhotoParams.getPhoto().getRotation() * contentWidth;
                // The annotation strip below the photo is taller than its text size
                float signatureHeight = signatureWidth / 0.6f;
                params.height += signatureHeight;
                borderLayout.setAnnotationSize(signatureWidth);
                borderLayout.setAnnotation(mIDPhotoParams.getPhoto().getResultPath(), signatureHeight);
                haveSignature = true;
            }
        }

        borderLayout.setLayoutParams(params);
        if (mIDPhotoParams != null) {
            // Restores a saved background with the same integer-or-gradient-JSON rule used in
            // bindView.
            if (!TextUtils.isEmpty(mIDPhotoParams.getPhoto().getCutoutPath())) {
                String colorStr = mIDPhotoParams.getPhoto().getCutoutPath();
                try {
                    int color = Integer.parseInt(colorStr);
                    customBgView.setColorBg(color);
                } catch (NumberFormatException e) {
                    GradientColorEntity entity = new Gson().fromJson(colorStr, GradientColorEntity.class);
                    customBgView.setGradientBg(entity);
                }
            }
            boolean finalHaveSignature = haveSignature;
            // Posted so that the border and bitmap are applied after the new layout params take
            // effect.
            borderLayout.post(() -> initBorderAndBackground(finalHaveSignature));
        } else {
            // New photos take the entity's background colour and need no border restore or re-edit
            // lookup.
            customBgView.setColorBg(entity.getBgColor());
            customBgView.setBitmap(originBitmap, haveSignature ? borderLayout.getAnnotationViewHeight() : 0);
            borderLayout.hasBitmap = true;
        }
    }

    /**
     * Restores the saved border colour and percentage, syncs the frame pager's progress with the
     * layout, then places the bitmap below any annotation strip before looking for saved text
     * layers.
     */
    private void initBorderAndBackground(boolean haveSignature) {
        borderLayout.setBorderColor(mIDPhotoParams.getPhoto().getFlag());
        borderLayout.setBorderPercent(mIDPhotoParams.getPhoto().getScale());
        editFramePager.setProgress(borderLayout.getProgress());
        customBgView.setBitmap(originBitmap, haveSignature ? borderLayout.getAnnotationViewHeight() : 0);
        borderLayout.hasBitmap = true;
        checkReEditContent();
    }

    private void onToolbarBack(View v) {
        onBackPressed();
    }

    /**
     * The re-edit file is looked up by the photo title, and reading it runs on the background
     * executor to keep file I/O off the UI thread.
     */
    private void checkReEditContent() {
        if (mIDPhotoParams == null || mIDPhotoParams.getPhoto() == null) return;
        String path = mIDPhotoParams.getPhoto().getTitle();
        if (!TextUtils.isEmpty(path)) {
            BackgroundExecutor.getExecutor().execute(() -> loadReEditFile(path));
        }
    }

    /**
     * Saved text positions were recorded against the old draw view size. The bitmap size, the
     * current draw matrix and that old size let cutoutEditView map them onto the current view.
     */
    private void addReEditParamsToView(List<CutoutTextParams> entity, int originalDrawViewWidth, int originalDrawViewHeight) {
        cutoutEditView.addParams(entity, originBitmap.getWidth(), originBitmap.getHeight(), customBgView.getDrawBitmapMatrix(), originalDrawViewWidth, originalDrawViewHeight);
    }

    /**
     * Reads ReEdit/<name from the title path>, turns each saved TextParamsEntity into a
     * CutoutTextParams, and posts them to the view thread. A missing file or failed parse adds
     * nothing.
     */
    private void loadReEditFile(String path) {
        String reEditTitle = com.prisario.photoeditor.utils.FileUtils.getFileName(path, false);
        String targetPath = AppDirectoryManager.getInstance().getDirectory("ReEdit").concat(File.separator).concat(reEditTitle);
        ReEditEntity editEntity = null;
        if (com.prisario.photoeditor.utils.FileUtils.pathExists(targetPath)) {
            try {
                editEntity = (ReEditEntity) ReEditSerializer.fromJson(FileUtils.readString(new FileInputStream(targetPath)), ReEditEntity.class);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (editEntity != null) {
                List<TextParamsEntity> textParamsEntities = editEntity.getTextParamsEntities();
                List<CutoutTextParams> entity = new ArrayList<>();
                for (TextParamsEntity textParamsEntity : textParamsEntities) {
                    CutoutTextParams params = new CutoutTextParams(this, 0);
                    params.loadTextParams(textParamsEntity);
                    entity.add(params);
                }
                int originalDrawViewWidth = editEntity.getOriginalDrawViewWidth();
                int originalDrawViewHeight = editEntity.getOriginalDrawViewHeight();
                if (cutoutEditView != null && originBitmap != null && customBgView != null) {
                    cutoutEditView.post(() -> addReEditParamsToView(entity, originalDrawViewWidth, originalDrawViewHeight));
                }
            }
        }
    }

    /**
     * Prefills the input with the selected text layer's text, or clears it when no text layer is
     * selected, then opens the keyboard; keyBoardShow then reveals the input bar.
     */
    public void showEditLayout() {
        CutoutParams params = cutoutEditView.getCurrentParams();
        if (params instanceof CutoutTextParams) {
            String text = ((CutoutTextParams) params).getText();
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText(text);
                mEditText.setSelection(text.length());
            }
        } else {
            mEditText.setText("");
        }
        mEditText.requestFocus();
        KeyboardUtil.showSoftInput(mEditText, this);
    }

    /**
     * A background counts as VIP when its gradient has a non-zero vip value or its solid colour is
     * marked VIP by the background pager.
     */
    private boolean isUsingVipColor() {
        GradientColorEntity gradientEntity = customBgView.getGradientColorEntity();
        if (gradientEntity != null && gradientEntity.getVip() != 0) return true;
        Object bgObj = customBgView.getBgObject();
        if (bgObj instanceof Integer) {
            int color = (Integer) bgObj;
            if (editBgPager != null && editBgPager.isPureColorVip(color)) return true;
        }
        return false;
    }

    /**
     * Free users with a VIP background are sent to purchase with the save marked pending. Paid
     * users, or free users with a free colour, save at once.
     */
    private void saveCurrentBitmap() {
        // VIP colours require a purchase before the photo can be saved
        if (AppConfig.isFreeUser && isUsingVipColor()) {
            pendingSaveAfterPurchase = true;
            android.content.Intent intent = new android.content.Intent(this, ActivityBillingPurchase.class);
            intent.putExtra("finish_on_purchased", true);
            billingPurchaseLauncher.launch(intent);
            return;
        }
        doSaveCurrentBitmap();
    }

    /**
     * Refuses to save when StorageUtils reports 50,000,000 or less available. Otherwise it
     * deselects the current layer, gathers only text layers with the draw view size they were
     * placed in, and queues a BackgroundSaveTask.
     */
    private void doSaveCurrentBitmap() {
        if (StorageUtils.getAvailableStorage() <= 50 * 1000000) {
            ToastUtils.showToast(this, R.string.photo_main_save_errored);
            return;
        }
        cutoutEditView.setCurrentParamsNone();
        BackgroundSaveTask task = new BackgroundSaveTask(entity, originBitmap, customBgView.getBgObject(), customBgView.getGradientColorEntity());
        if (cutoutEditView.getParamsCount() > 0) {
            List<CutoutTextParams> textParamsList = new ArrayList<>();
            for (CutoutParams params : cutoutEditView.getParamsList()) {
                if (params instanceof CutoutTextParams) {
                    textParamsList.add((CutoutTextParams) params);
                }
            }
            if (!textParamsList.isEmpty()) {
                task.setEditInfo(new BackgroundSaveTask.DrawViewInfo(customBgView.getViewWidthWithoutMargin(), customBgView.getViewHeightWithoutMargin(), textParamsList));
            }
        }
        // The stored size uses the entity's own units: type 0 takes inches, 1 takes millimetres,
        // and anything else takes the pixel size, which has been rescaled by DPI changes.
        int sizeType = entity.getRequiredSizeType();
        float pixelWidth, pixelHeight;
        if (sizeType == 0) {
            pixelWidth = entity.getInchWidth();
            pixelHeight = entity.getInchHeight();
        } else if (sizeType == 1) {
            pixelWidth = entity.getMmWidth();
            pixelHeight = entity.getMmHeight();
        } else {
            pixelWidth = width;
            pixelHeight = height;
        }
        IDPhoto photoParams = new IDPhoto(sizeType, pixelWidth, pixelHeight, entity.getDpi());
        photoParams.setThumbPath(entity.getTitleId());
        if (mIDPhotoParams != null && mIDPhotoParams.getPhoto() != null) {
            if (!TextUtils.isEmpty(mIDPhotoParams.getPhoto().getResultPath())) {
                photoParams.setResultPath(mIDPhotoParams.getPhoto().getResultPath());
                photoParams.setRotation(mIDPhotoParams.getPhoto().getRotation());
            }
            photoParams.setFormat(mIDPhotoParams.getPhoto().getFormat());
        }
        photoParams.setSizeType(entity.getRequiredSizeType());
        photoParams.setFlag(borderLayout.getBorderColor());
        photoParams.setScale(borderLayout.getBorderPercent());
        // Saved results are tagged with background index 2, which initData treats as a file to
        // decode from the title path when the photo is reopened.
        photoParams.setBgIndex(2);
        task.setPhoto(photoParams);
        SaveTaskManager.getInstance().execute2(task);
        // The done screen opens right after the task is handed to SaveTaskManager.
        SaveDoneActivity.openActivity(this, new IDPhotoParams().setPhoto(photoParams).setReEdit(false).setNewPhoto(true));
    }

    /**
     * The text menu is created on first use and reused afterwards.
     */
    public void showTextMenu() {
        if (cutoutTextMenu == null) {
            cutoutTextMenu = new CutoutTextMenu(this, cutoutEditView);
        }
        menuManager.showMenu(cutoutTextMenu);
    }

    /**
     * On touch-down the steps run in priority order: block while loading, close the colour picker,
     * deselect a layer, then let an open menu take the touch. Only the first three that apply to
     * the touch consume it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShowLoadingView()) {
                return true;
            }
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (cutoutEditView.getCurrentParams() != null) {
                cutoutEditView.setCurrentParamsNone();
                return true;
            }
            if (menuManager.handleBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public void hideMenu() {
        if (menuManager.hasMenuShown()) {
            menuManager.hideCurrentMenu();
        }
    }

    /**
     * Back first goes to the current pager, then follows the same order as onTouch, and closes the
     * screen only when nothing else took it.
     */
    @Override
    public void onBackPressed() {
        if (viewPager != null && editBgPager != null && editFramePager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0 && editBgPager.onBackPressed()) {
                return;
            } else if (currentItem == 1 && editFramePager.onBackPressed()) {
                return;
            }
        }
        if (isShowLoadingView()) {
            return;
        }
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
        }
        if (cutoutEditView.getCurrentParams() != null) {
            cutoutEditView.setCurrentParamsNone();
            return;
        }
        if (menuManager.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.menu_background_dpi) {
            DialogDPI dpiDialog = DialogDPI.create(entity.getDpi());
            dpiDialog.setListener(new DialogDPI.OnDpiSelectedListener() {
                @Override
                public void onDpiSelected(int dpi) {
                    // The ratio is computed before the new DPI is stored. Example: 300 to 600 dpi
                    // gives 2, so a 413x531 pixel size becomes 826x1062.
                    float f = dpi * 1.0f / entity.getDpi();
                    entity.setDpi(dpi);
                    mDPIBtn.setText(dpi + "dpi");
                    calculateAndSetSizeTexts(f);
                }
            });
            dpiDialog.show(getSupportFragmentManager(), DialogDPI.class.getSimpleName());
        } else if (id == R.id.base_btn_next) {
            // The save runs from the interstitial's callback, after the ad step finishes.
            AdManager.showFeatureInterstitial(EditBackgroundActivity.this, false, new Runnable() {
                @Override
                public void run() {
                    saveCurrentBitmap();
                }
            });
        } else if (id == R.id.edit_cancel) {
            // Cancelling restores the layer's current text before hiding the keyboard, so
            // keyBoardHide finds it unchanged and returns without an edit. With no text layer the
            // cleared input adds nothing.
            CutoutParams params = cutoutEditView.getCurrentParams();
            if (params instanceof CutoutTextParams) {
                String text = ((CutoutTextParams) params).getText();
                if (!TextUtils.isEmpty(text)) {
                    mEditText.setText(text);
                    mEditText.setSelection(text.length());
                }
            } else {
                mEditText.setText("");
            }
            KeyboardUtil.hideSoftInput(mEditText, this);
        } else if (id == R.id.edit_ok) {
            KeyboardUtil.hideSoftInput(mEditText, this);
        }
    }

    @Override
    public void onNavigationClick(int index) {
        // Index 2 is the text tool and opens the input; 0 and 1 switch pages, and selecting the
        // page already shown does nothing.
        if (index == 2) {
            showEditLayout();
        } else {
            if (navigationLayout.getSelectedIndex() != index) {
                navigationLayout.selectItem(index);
                viewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onColorPicker(int color) {
        // A colour of 0 is ignored, and picked colours reach only the text menu while it is shown.
        if (color == 0) return;
        if (menuManager.isMenuShown(cutoutTextMenu)) {
            cutoutTextMenu.setPickerColor(color);
        }
    }

    /**
     * Takes a snapshot of the background view for the picker to sample colours from, and tells an
     * open text menu that picking has started.
     */
    public void onColorPickerStart() {
        if (menuManager.isMenuShown(cutoutTextMenu)) {
            cutoutTextMenu.onOperationStart();
        }
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(ViewBitmapUtils.createBitmap(customBgView));
        colorPickerView.reset();
    }

    /**
     * Drops the snapshot bitmap when the picker closes.
     */
    @Override
    public void onColorPickerEnd() {
        if (menuManager.isMenuShown(cutoutTextMenu)) {
            cutoutTextMenu.onOperationEnd();
        }
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    public Object getBgEntity() {
        return bgEntity;
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Billing changes are handled only once the activity is resumed, where they refresh state and
     * may resume a pending save.
     */
    @EventSubscribe
    public void onEventBillingStateChanged(BillingStateEvent event) {
        runAfterResumed(new TaskRunner.NamedRunnable(getClass().getSimpleName()) {
            @Override
            public void run() {
                initBillingState();
                onBillingStateChanged();
            }
        }, true);
    }

    @Override
    public void onBillingStateChanged() {
        super.onBillingStateChanged();
        if (pendingSaveAfterPurchase && !AppConfig.isFreeUser) {
            pendingSaveAfterPurchase = false;
            doSaveCurrentBitmap();
        }
    }


    /**
     * Scales both pixel dimensions by the DPI ratio and writes them back to the entity, so saving
     * and later DPI changes use the new size.
     */
    private void calculateAndSetSizeTexts(float ratio) {
        width *= ratio;
        height *= ratio;
        entity.setPixelWidth(width);
        entity.setPixelHeight(height);
    }

    /**
     * Starts the editor for a new photo, whose background colour comes from the entity.
     */
    public static void openActivity(Activity activity, IDPhotoEntity entity) {
        Intent intent = new Intent(activity, EditBackgroundActivity.class);
        intent.putExtra("key_id_photo_entity", entity);
        activity.startActivity(intent);
    }

    /**
     * Starts the editor from saved params so the background, border, annotation and text layers
     * are restored.
     */
    public static void openActivity(Activity activity, IDPhotoParams params) {
        Intent intent = new Intent(activity, EditBackgroundActivity.class);
        intent.putExtra(EditorParams.KEY_PARAMS, params);
        activity.startActivity(intent);
    }

}
