/*
 * Lets the user crop an edited photo to a chosen ID-photo size, at a chosen dpi, and then save it.
 * bindView reads the IDPhotoParams from the intent and wires the views. setupData then fills the
 * category lists and picks the first common entry as the default selection. Category dialogs, the
 * custom-size dialog and search results all report a choice through onCropItemSelected or
 * onCropSizeChanged. That call recomputes the shared fields idPhotoEntity, width, height,
 * sizeWidth, sizeHeight and mCurrentCropRatio, which saveCurrentBitmap later reads to build a
 * BitmapSaveTask before opening SaveDoneActivity.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bus.EventSubscribe;

import com.prisario.photoeditor.base.BaseBannerActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogCropSize;
import com.prisario.photoeditor.dialog.DialogCustomIDPhoto;
import com.prisario.photoeditor.dialog.DialogDPI;
import com.prisario.photoeditor.dialog.DialogQuit;
import com.prisario.photoeditor.fragment.SearchFragment;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.ui.CropItemListener;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.prisario.photoeditor.utils.StorageUtils;
import com.prisario.photoeditor.view.crop.CropView;
import com.prisario.photoeditor.view.navigation.NavigationClickListener;
import com.prisario.photoeditor.view.navigation.NavigationLayout;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;
import com.prisario.photoeditor.utils.CollectionUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;

import billing.BillingStateEvent;
import dpi.DpiValues;
import provider.IdPhotoDataProvider;
import executor.BackgroundExecutor;
import idphoto.AppBusRegistry;
import idphoto.IdPhotoManager;
import idphoto.IdPhotoType;
import saveformat.SavePathHolder;
import res.R;
import task.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for button clicks, recent-data bus events, search results, the
 * rotation seek bar, the bottom navigation and the size dialogs, so all of these callbacks update
 * the same fields.
 */
public class CropIDPhotoActivity extends BaseBannerActivity implements View.OnClickListener,
        AppBusRegistry.RecentDataListener, SearchFragment.OnSearchResultClickedListener, OnSeekBarChangeListener,
        NavigationClickListener, CropItemListener {
    private ViewGroup mCorrectionContainer;
    private FrameLayout mRecentUseLayout;
    private FrameLayout mVisasLayout;
    private FrameLayout mPassportLayout;
    private FrameLayout mIDCardLayout;
    private FrameLayout mOfficialDocsLayout;
    private FrameLayout mCommonLayout;
    private FrameLayout mSocialLayout;
    private FrameLayout mCustomLayout;
    private CropView mCropView;
    private ImageView btnReset;
    private TextView mDPIBtn;
    private CustomSeekBar seekBar;
    private TextView tvProgress;
    private NavigationLayout navigationLayout;
    private LinearLayout mCropTypeContainer;
    private ViewGroup mCropOptionContainer;
    private TextView tvSelectedTips;
    /**
     * Both colours are read in bindView before setSelected first runs, because setSelected paints
     * every category label with one of them.
     */
    private int defaultTextColor;
    private int themeColor;
    /**
     * Taken from the launching intent; its photo path picks the output extension when the format
     * mode is 0, and it is passed on to SaveDoneActivity after saving.
     */
    private IDPhotoParams mIDPhotoParams;

    /**
     * Built on the first tap of the custom entry and reused after that; bindView's local variable
     * of the same name only looks up a restored copy to dismiss it.
     */
    DialogCustomIDPhoto dialogCustomIDPhoto;

    /**
     * mRecentData is cleared and refilled on each recent-data change, while the other lists are
     * filled once in setupData and only grow when search results are added. They are declared as
     * List but created as ArrayList, so the casts in onClick hold.
     */
    private final List<IDPhotoEntity> mRecentData = new ArrayList<>();
    private final List<IDPhotoEntity> mVisasData = new ArrayList<>();
    private final List<IDPhotoEntity> mPassportData = new ArrayList<>();
    private final List<IDPhotoEntity> mIDCardData = new ArrayList<>();
    private final List<IDPhotoEntity> mOfficialDocsData = new ArrayList<>();
    private final List<IDPhotoEntity> mCommonData = new ArrayList<>();
    private final List<IDPhotoEntity> mSocialData = new ArrayList<>();

    /**
     * Each category dialog is created on the first tap of its entry and kept for later taps.
     */
    private DialogCropSize mDialogRecent; // 最近使用
    private DialogCropSize mDialogVisas; // 签证
    private DialogCropSize mDialogPassport; // 护照
    private DialogCropSize mDialogIDCard; // 身份证件
    private DialogCropSize mDialogOfficialDocs; // 官方文件
    private DialogCropSize mDialogCommon; // 通用证件
    private DialogCropSize mDialogSocial; // 社交媒体

    /**
     * Width divided by height of the target size; it stays 1 (square) until an entry is chosen.
     */
    private float mCurrentCropRatio = 1f;
    /**
     * Replaced by the default entry's dpi in setupData and by the user's pick in the dpi dialog;
     * every size calculation reads it.
     */
    private int dpi = DpiValues.values[0]; // 默认：不改变尺寸

    /**
     * The current size selection. setupData, onCropItemSelected and the custom dialog set it, and
     * saveCurrentBitmap copies it.
     */
    private IDPhotoEntity idPhotoEntity;


    /**
     * width and height hold the output size in pixels, while sizeWidth and sizeHeight hold it in
     * the entity's unit (inches, or mm derived from pixels for pixel-type entries).
     */
    private float width, height;
    private float sizeWidth;
    private float sizeHeight;

    /**
     * Fills the size fields and CropView labels for the default entry during setupData. Inch sizes
     * are rounded to 3 decimals and mm sizes to 1 decimal before being converted to pixels at the
     * current dpi. Pixel-type entries keep their stored pixels here and get mm values derived from
     * them, without the dpi scaling that onCropSizeChanged applies.
     */
    private void calculateSize(IDPhotoEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.getRequiredSizeType() == 0) {
            sizeWidth = SizeConverter.round(entity.getInchWidth(), 3);
            sizeHeight = SizeConverter.round(entity.getInchHeight(), 3);
            width = SizeConverter.inchToPixel(sizeWidth, dpi);
            height = SizeConverter.inchToPixel(sizeHeight, dpi);
            mCropView.setSizeTexts(sizeWidth + getString(R.string.unit_inch),
                    sizeHeight + getString(R.string.unit_inch),
                    Math.round(width) + getString(R.string.pixel),
                    Math.round(height) + getString(R.string.pixel));
        } else if (entity.getRequiredSizeType() == 1) {
            sizeWidth = SizeConverter.round(entity.getMmWidth(), 1);
            sizeHeight = SizeConverter.round(entity.getMmHeight(), 1);
            width = SizeConverter.mmToPixel(sizeWidth, dpi);
            height = SizeConverter.mmToPixel(sizeHeight, dpi);
            mCropView.setSizeTexts(sizeWidth + getString(R.string.unit_mm),
                    sizeHeight + getString(R.string.unit_mm),
                    Math.round(width) + getString(R.string.pixel),
                    Math.round(height) + getString(R.string.pixel));
        } else {
            width = entity.getPixelWidth();
            height = entity.getPixelHeight();
            sizeWidth = SizeConverter.pixelToMm(width, dpi);
            sizeHeight = SizeConverter.pixelToMm(height, dpi);
            mCropView.setSizeTexts(sizeWidth + getString(R.string.unit_mm),
                    sizeHeight + getString(R.string.unit_mm),
                    Math.round(width) + getString(R.string.pixel),
                    Math.round(height) + getString(R.string.pixel));
        }
    }

    /**
     * Bus callback for billing changes. runAfterResumed defers the inherited billing refresh until
     * the activity is resumed, so views are only touched while in the foreground.
     */
    @SuppressWarnings("unused")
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
    protected int getLayoutId() {
        return R.layout.activity_crop_id_photo;
    }

    /**
     * Divides width by height in the entity's own unit; for example, a 35 x 45 mm entry gives
     * about 0.778. A null entry gives 1, and a zero height follows float division and yields
     * infinity or NaN. Only setupData uses this; onCropSizeChanged derives the ratio from pixel
     * sizes instead.
     */
    public float getRatio(IDPhotoEntity entity) {
        if (entity == null) {
            return 1;
        }
        float w, h;
        if (entity.getRequiredSizeType() == 0) {
            w = entity.getInchWidth();
            h = entity.getInchHeight();
        } else if (entity.getRequiredSizeType() == 1) {
            w = entity.getMmWidth();
            h = entity.getMmHeight();
        } else {
            w = entity.getPixelWidth();
            h = entity.getPixelHeight();
        }
        return w / h;
    }

    /**
     * Wires every view and loads the category data. The crop view's bitmap and ratio are applied
     * in a posted runnable, so they are set only after this method and setupData have finished.
     */
    @Override
    protected void bindView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        // 重建时关闭残留的对话框，并移除搜索界面
        if (savedInstanceState != null) {
            // The allowing-state-loss variants let these dismissals and the removal go through
            // even if the fragment manager has already saved state, instead of throwing.
            FragmentManager fragmentManager = getSupportFragmentManager();
            DialogDPI dpiDialog = (DialogDPI) fragmentManager.findFragmentByTag(DialogDPI.class.getSimpleName());
            DialogCustomIDPhoto dialogCustomIDPhoto = (DialogCustomIDPhoto) fragmentManager.findFragmentByTag(DialogCustomIDPhoto.class.getSimpleName());
            if (dpiDialog != null) {
                dpiDialog.dismissAllowingStateLoss();
            }
            if (dialogCustomIDPhoto != null) {
                dialogCustomIDPhoto.dismissAllowingStateLoss();
            }

            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(SearchFragment.class.getSimpleName());
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment).commitAllowingStateLoss();
            }
        }

        // The params are required; finish() only schedules closing, so the rest of this method
        // still runs.
        mIDPhotoParams = getIntent().getParcelableExtra(EditorParams.KEY_PARAMS);
        if (mIDPhotoParams == null) {
            finish();
        }

        View backBtn = contentView.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);

        mDPIBtn = contentView.findViewById(R.id.btn_dpi);
        mDPIBtn.setOnClickListener(this);

        mCropView = contentView.findViewById(R.id.crop_view);
        // Width -1 is MATCH_PARENT, and the height is 1.25 times the screen width; for example, a
        // 1080 px wide screen gives a 1350 px tall crop view.
        ViewGroup.LayoutParams layoutParams = mCropView.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = (int) (ScreenUtil.getScreenWidth(this) * 1.25f);
        mCropView.setLayoutParams(layoutParams);
        // Posting defers this until after layout, when the view has a size. By then setupData has
        // already set mCurrentCropRatio from the default entry.
        mCropView.post(new Runnable() {
            @Override
            public void run() {
                mCropView.setBitmap(AppDirectoryManager.getInstance().getBitmap());
                mCropView.setCropRatio(mCurrentCropRatio);

            }
        });


        View nextBtn = contentView.findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(this);

        mCropOptionContainer = contentView.findViewById(R.id.crop_option_container);

        tvSelectedTips = contentView.findViewById(R.id.tv_selected_tips);


        View addBtn = mCropOptionContainer.findViewById(R.id.crop_search);
        addBtn.setOnClickListener(this);

        mCorrectionContainer = contentView.findViewById(R.id.correction_container);

        mCropTypeContainer = mCropOptionContainer.findViewById(R.id.crop_type_container);
        mRecentUseLayout = mCropTypeContainer.findViewById(R.id.crop_recent);
        mRecentUseLayout.setOnClickListener(this);

        mVisasLayout = mCropTypeContainer.findViewById(R.id.crop_visa);
        mVisasLayout.setOnClickListener(this);

        mPassportLayout = mCropTypeContainer.findViewById(R.id.crop_passport);
        mPassportLayout.setOnClickListener(this);

        mIDCardLayout = mCropTypeContainer.findViewById(R.id.crop_id_card);
        mIDCardLayout.setOnClickListener(this);

        mOfficialDocsLayout = mCropTypeContainer.findViewById(R.id.crop_official_docs);
        mOfficialDocsLayout.setOnClickListener(this);

        mCommonLayout = mCropTypeContainer.findViewById(R.id.crop_common);
        mCommonLayout.setOnClickListener(this);

        mSocialLayout = mCropTypeContainer.findViewById(R.id.crop_social);
        mSocialLayout.setOnClickListener(this);

        mCustomLayout = mCropOptionContainer.findViewById(R.id.crop_custom);
        mCustomLayout.setOnClickListener(this);

        // Must run after the category layouts and mCropView are looked up, because it sets their
        // visibility, background colour and size labels.
        setupData();

        btnReset = contentView.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(this);

        tvProgress = contentView.findViewById(R.id.tv_progress);
        seekBar = contentView.findViewById(R.id.seek_bar);
        // Progress 45 is the zero-rotation midpoint; onProgressChanged subtracts 45. The listener
        // is attached afterwards, so the label is set to 0 by hand.
        seekBar.setProgress(45);
        seekBar.setOnSeekBarChangeListener(this);
        tvProgress.setText(String.valueOf(0));

        navigationLayout = contentView.findViewById(R.id.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);


        defaultTextColor = getResources().getColor(R.color.default_text_color);
        themeColor = getResources().getColor(R.color.theme_color);
        navigationLayout.selectItem(0);
        // idPhotoEntity is non-null here only if setupData found a common entry, so the common tab
        // is highlighted only in that case.
        if (idPhotoEntity != null) {
            setSelected(mCommonLayout);
        }

    }

    /**
     * Copies each category's entries from the IdPhotoManager type map and hides categories whose
     * lists are empty. The first common entry becomes the default selection, with its ratio, dpi
     * and background colour. It then refreshes the dpi label and tips, starts the asynchronous
     * recent-data load, and registers on the bus so recent-data changes call back here; onDestroy
     * unregisters.
     */
    private void setupData() {
        Map<IdPhotoType, ArrayList<IDPhotoEntity>> map = IdPhotoManager.getInstance().getTypeMap();
        mVisasData.addAll(map.get(IdPhotoType.VISA));
        mPassportData.addAll(map.get(IdPhotoType.PASSPORT));
        mIDCardData.addAll(map.get(IdPhotoType.ID_CARD));
        mOfficialDocsData.addAll(map.get(IdPhotoType.OTHER));
        mCommonData.addAll(map.get(IdPhotoType.COMMON));
        mSocialData.addAll(map.get(IdPhotoType.SOCIAL));

        if (!CollectionUtils.isEmpty(mVisasData)) {
            mVisasLayout.setVisibility(View.VISIBLE);
        } else {
            mVisasLayout.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isEmpty(mPassportData)) {
            mPassportLayout.setVisibility(View.VISIBLE);
        } else {
            mPassportLayout.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isEmpty(mIDCardData)) {
            mIDCardLayout.setVisibility(View.VISIBLE);
        } else {
            mIDCardLayout.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isEmpty(mOfficialDocsData)) {
            mOfficialDocsLayout.setVisibility(View.VISIBLE);
        } else {
            mOfficialDocsLayout.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isEmpty(mCommonData)) {
            idPhotoEntity = mCommonData.get(0);
            mCurrentCropRatio = getRatio(idPhotoEntity);
            dpi = idPhotoEntity.getDpi();
            calculateSize(idPhotoEntity);
            mCropView.setBitmapBgColor(idPhotoEntity.getBgColor());
        }

        updateBtnDpi();
        setSelectedTips();
        onCropRecentUseDataChanged();

        AppBusRegistry.getInstance().register(this);
    }

    /**
     * Changes reported for the create side need no action on this screen.
     */
    @Override
    public void onCreateRecentUseDataChanged() {

    }

    /**
     * Reloads the recent entries on a background executor and toggles the recent entry's
     * visibility. It runs once from setupData and again on each bus notification.
     */
    @Override
    public void onCropRecentUseDataChanged() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The data is read off the UI thread; the list is then refilled and visibility
                // applied on the UI thread, where views may be touched.
                final List<IDPhotoEntity> data = IdPhotoDataProvider.getInstance().queryRecentData(1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecentData.clear();
                        mRecentData.addAll(data);
                        if (!CollectionUtils.isEmpty(mRecentData)) {
                            mRecentUseLayout.setVisibility(View.VISIBLE);
                        } else {
                            mRecentUseLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * A null crop view means bindView never assigned it, so the screen closes instead of running
     * without its views.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCropView == null) {
            finish();
        }
    }

    /**
     * Pairs with the register call in setupData, so the bus does not keep notifying a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        AppBusRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Routes clicks by view id: back, dpi, reset, search, next, one entry per size category, and
     * custom.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_dpi) {
            // The dialog starts from the current dpi. A new pick recomputes sizes with
            // needResetBitmap false, so the current crop and rotation stay as they are.
            DialogDPI dialogDpi = DialogDPI.create(dpi);
            dialogDpi.setListener(new DialogDPI.OnDpiSelectedListener() {
                @Override
                public void onDpiSelected(int dpi) {
                    CropIDPhotoActivity.this.dpi = dpi;
                    updateBtnDpi();
                    onCropSizeChanged(idPhotoEntity, false);
                }
            });
            dialogDpi.show(getSupportFragmentManager(), DialogDPI.class.getSimpleName());
        } else if (id == R.id.btn_reset) {
            // Puts rotation back to 0 and the slider back to its midpoint.
            mCropView.rotate(0);
            seekBar.setProgress(45);
        } else if (id == R.id.crop_search) {
            SearchFragment fragment = new SearchFragment();
            fragment.setOnSearchResultClickedListener(this);
            startFragment(fragment);

        } else if (id == R.id.btn_next) {
            // The save runs in the callback, after the interstitial step has finished.
            AdManager.showFeatureInterstitial(this, false, new Runnable() {
                @Override
                public void run() {
                    saveCurrentBitmap();
                }
            });
        } else if (id == R.id.crop_recent) { // 最近使用
            // The same pattern repeats for each category: build the dialog once over that
            // category's list, attach its entry view and this activity as listener, then show it
            // with the current selection.
            if (mDialogRecent == null) {
                mDialogRecent = new DialogCropSize(this, (ArrayList<IDPhotoEntity>) mRecentData, getString(R.string.recent_use));
                mDialogRecent.setEntryView(mRecentUseLayout);
                mDialogRecent.setListener(this);
            }
            mDialogRecent.show(idPhotoEntity);

        } else if (id == R.id.crop_visa) { // 签证
            if (mDialogVisas == null) {
                mDialogVisas = new DialogCropSize(this, (ArrayList<IDPhotoEntity>) mVisasData, getString(R.string.visa));
                mDialogVisas.setEntryView(mVisasLayout);
                mDialogVisas.setListener(this);
            }
            mDialogVisas.show(idPhotoEntity);
        } else if (id == R.id.crop_passport) { // 护照
            if (mDialogPassport == null) {
                mDialogPassport = new DialogCropSize(this, (ArrayList<IDPhotoEntity>) mPassportData, getString(R.string.passport));
                mDialogPassport.setEntryView(mPassportLayout);
                mDialogPassport.setListener(this);
            }
            mDialogPassport.show(idPhotoEntity);
        } else if (id == R.id.crop_id_card) { // 身份证件
            if (mDialogIDCard == null) {
                mDialogIDCard = new DialogCropSize(this, (ArrayList<IDPhotoEntity>) mIDCardData, getString(R.string.id_card));
                mDialogIDCard.setEntryView(mIDCardLayout);
                mDialogIDCard.setListener(this);
            }
            mDialogIDCard.show(idPhotoEntity);
        } else if (id == R.id.crop_official_docs) { // 官方文件
            if (mDialogOfficialDocs == null) {
                mDialogOfficialDocs = new DialogCropSize(this, (ArrayList<IDPhotoEntity>) mOfficialDocsData, getString(R.string.official_documents));
                mDialogOfficialDocs.setEntryView(mOfficialDocsLayout);
                mDialogOfficialDocs.setListener(this);
            }
            mDialogOfficialDocs.show(idPhotoEntity);
        } else if (id == R.id.crop_common) { // 通用证件
            if (mDialogCommon == null) {
                mDialogCommon = new DialogCropSize(this, (ArrayList<IDPhotoEntity>) mCommonData, getString(R.string.common_document));
                mDialogCommon.setEntryView(mCommonLayout);
                mDialogCommon.setListener(this);
            }
            mDialogCommon.show(idPhotoEntity);
        } else if (id == R.id.crop_social) {
            if (mDialogSocial == null) {
                mDialogSocial = new DialogCropSize(this, (ArrayList<IDPhotoEntity>) mSocialData, getString(R.string.tab_social));
                mDialogSocial.setEntryView(mSocialLayout);
                mDialogSocial.setListener(this);
            }
            mDialogSocial.show(idPhotoEntity);
        } else if (id == R.id.crop_custom) { // 自定义
            // The custom dialog is built once. Its listener stores the chosen entity, recomputes
            // the size with a bitmap reset and highlights the custom entry.
            if (dialogCustomIDPhoto == null) {
                dialogCustomIDPhoto = new DialogCustomIDPhoto();
                dialogCustomIDPhoto.setListener(new DialogCustomIDPhoto.OnEntityListener() {
                    @Override
                    public void onEntityChosen(final IDPhotoEntity idPhotoEntity) {
                        CropIDPhotoActivity.this.idPhotoEntity = idPhotoEntity;
                        onCropSizeChanged(idPhotoEntity, true);
                        setSelected(mCustomLayout);
                    }
                });
                dialogCustomIDPhoto.setUnitType(2);
            }
            // Shows the dialog only when it is not already on screen, so a second tap does not add
            // another copy.
            if (dialogCustomIDPhoto.getDialog() == null || !dialogCustomIDPhoto.getDialog().isShowing()) {
                dialogCustomIDPhoto.show(getSupportFragmentManager(), DialogCustomIDPhoto.class.getSimpleName());
            }

        }
    }

    /**
     * Main recompute after any size or dpi change: sets the background colour, fills the size
     * fields and labels for the entity's unit type, derives the ratio from the pixel width and
     * height, and applies it to the crop view. Entry selections and the custom dialog pass
     * needResetBitmap true; the dpi dialog passes false.
     */
    private void onCropSizeChanged(IDPhotoEntity entity, boolean needResetBitmap) {
        if (entity == null) {
            return;
        }
        mCropView.setBitmapBgColor(entity.getBgColor());
        if (entity.getRequiredSizeType() == 0) {
            // Inch values are rounded to 3 decimals before conversion, so the pixel size and the
            // label come from the same rounded figure.
            this.sizeWidth = SizeConverter.round(entity.getInchWidth(), 3);
            this.sizeHeight = SizeConverter.round(entity.getInchHeight(), 3);
            width = SizeConverter.inchToPixel(sizeWidth, dpi);
            height = SizeConverter.inchToPixel(sizeHeight, dpi);
            mCropView.setSizeTexts(sizeWidth + getString(R.string.unit_inch),
                    sizeHeight + getString(R.string.unit_inch),
                    Math.round(width) + getString(R.string.pixel),
                    Math.round(height) + getString(R.string.pixel));
        } else if (entity.getRequiredSizeType() == 1) {
            this.sizeWidth = SizeConverter.round(entity.getMmWidth(), 1);
            this.sizeHeight = SizeConverter.round(entity.getMmHeight(), 1);
            width = SizeConverter.mmToPixel(sizeWidth, dpi);
            height = SizeConverter.mmToPixel(sizeHeight, dpi);
            mCropView.setSizeTexts(sizeWidth + getString(R.string.unit_mm),
                    sizeHeight + getString(R.string.unit_mm),
                    Math.round(width) + getString(R.string.pixel),
                    Math.round(height) + getString(R.string.pixel));
        } else {
            // Pixel-type entries are defined at DpiValues.values[0], so they are scaled by dpi
            // relative to that base; at the default dpi the ratio is 1 and the size is unchanged.
            // For example, a dpi twice the base turns a 600x800 entry into 1200x1600 px, and the
            // mm figures are then derived back from those pixels.
            float ratio = (float) dpi / DpiValues.values[0];
            width = entity.getPixelWidth() * ratio;
            height = entity.getPixelHeight() * ratio;
            sizeWidth = SizeConverter.pixelToMm(width, dpi);
            sizeHeight = SizeConverter.pixelToMm(height, dpi);

            mCropView.setSizeTexts(sizeWidth + getString(R.string.unit_mm),
                    sizeHeight + getString(R.string.unit_mm),
                    Math.round(width) + getString(R.string.pixel),
                    Math.round(height) + getString(R.string.pixel));
        }
        // Taken from pixel values for every unit type, so the crop frame matches the saved output;
        // a zero height gives an infinite or NaN ratio.
        mCurrentCropRatio = width / height;
        // Reloads the source bitmap and returns the slider to 45, which applies only when the size
        // choice itself changed.
        if (needResetBitmap) {
            mCropView.setBitmap(AppDirectoryManager.getInstance().getBitmap());
            seekBar.setProgress(45);
        }
        mCropView.setCropRatio(mCurrentCropRatio);
        setSelectedTips();
    }

    /**
     * Checks free storage, chooses the output extension from the format setting, builds the
     * IDPhoto record and save task from the current fields, submits the task, and opens the result
     * screen at once without waiting for the save.
     */
    private void saveCurrentBitmap() {
        long availableSpace = StorageUtils.getAvailableStorage();
        long limit = 50000000L;
        // Equality also refuses the save, so the available size must be strictly above 50000000 in
        // the units getAvailableStorage returns.
        if (availableSpace <= limit) {
            ToastUtils.show(this, R.string.toast_storage_not_enough);
            return;
        }

        int mode = PhotoSettings.getInstance().getOutputFormat();
        String savePath;

        // Mode 0 keeps the extension of the source photo's path; modes 1, 2 and any other value
        // pick fixed entries from SavePathHolder.extensions.
        if (mode == 0) {
            savePath = SavePathHolder.getExtension(mIDPhotoParams.getPhotoPath());
        } else if (mode == 1) {
            savePath = SavePathHolder.extensions[0];
        } else if (mode == 2) {
            savePath = SavePathHolder.extensions[2];
        } else {
            savePath = SavePathHolder.extensions[3];
        }


        float sizeW = sizeWidth;
        float sizeH = sizeHeight;

        // Copying keeps the selected entity unchanged when its dpi is overwritten; this needs
        // idPhotoEntity to be non-null by the time Next is pressed.
        IDPhotoEntity entity = this.idPhotoEntity.copy();
        entity.setDpi(dpi);

        // Pixel-type entries record their pixel dimensions in the IDPhoto; the other types record
        // their inch or mm sizes.
        if (entity.getRequiredSizeType() == 2) {
            sizeW = width;
            sizeH = height;
        }

        // The bitmap and the target pixel size are passed separately, so the task receives both
        // the crop result and the final width and height.
        Bitmap cropBitmap = mCropView.getCropResultWidthInset();
        BitmapSaveTask task = new BitmapSaveTask(entity, cropBitmap, width, height, savePath, true);


        IDPhoto photo = new IDPhoto(entity.getRequiredSizeType(), sizeW, sizeH, dpi);
        photo.setThumbPath(entity.getTitleId());
        photo.setBgIndex(1);
        photo.setFormat(savePath);
        task.setPhoto(photo);


        // The task is only submitted here; SaveDoneActivity opens straight away, with the same
        // params now carrying the photo record and the from-crop flag.
        SaveTaskManager.getInstance().execute2(task);
        // 跳转到保存结果显示
        SaveDoneActivity.openActivity(this, mIDPhotoParams.setPhoto(photo).setFromCrop(true));
    }

    /**
     * Launcher that stores the params under EditorParams.KEY_PARAMS, where bindView reads them
     * back.
     */
    public static void open(Activity activity, IDPhotoParams dpiPhotoInfo) {
        Intent intent = new Intent(activity, CropIDPhotoActivity.class);
        intent.putExtra(EditorParams.KEY_PARAMS, dpiPhotoInfo);
        activity.startActivity(intent);
    }

    /**
     * The label shows progress minus 45; for example, progress 60 shows 15. Only user drags rotate
     * the crop view, so programmatic resets to 45 just refresh the label.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        tvProgress.setText(String.valueOf(progress - 45));
        if (fromUser && mCropView != null) {
            mCropView.rotate(progress - 45);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Items 0 and 3 toggle the crop-option and correction panels, and opening one hides the other.
     * Items 1 and 2 mirror or rotate the image a quarter turn and return the slider to its
     * midpoint.
     */
    @Override
    public void onNavigationClick(int position) {
        switch (position) {
            case 0: // 裁切信息
                if (mCropOptionContainer.getVisibility() == View.VISIBLE) {
                    showCropOptionsLayout(false);
                    navigationLayout.reset();
                } else {
                    showCorrectionLayout(false);
                    showCropOptionsLayout(true);
                    navigationLayout.selectItem(0);
                }
                break;
            case 1: // 镜像
                mCropView.mirror();
                seekBar.setProgress(45);
                break;
            case 2: // 旋转
                mCropView.rotateRight();
                seekBar.setProgress(45);
                break;
            case 3: // 校正
                if (mCorrectionContainer.getVisibility() == View.VISIBLE) {
                    showCorrectionLayout(false);
                    navigationLayout.reset();
                } else {
                    showCropOptionsLayout(false);
                    showCorrectionLayout(true);
                    navigationLayout.selectItem(3);
                }

                break;
        }
    }


    /**
     * Visibility is only written when it differs from the requested state; hiding uses GONE, so
     * the panel takes no space.
     */
    private void showCropOptionsLayout(boolean show) {
        if (show && mCropOptionContainer.getVisibility() != View.VISIBLE) {
            mCropOptionContainer.setVisibility(View.VISIBLE);
        } else if (!show && mCropOptionContainer.getVisibility() != View.GONE) {
            mCropOptionContainer.setVisibility(View.GONE);
        }
    }

    private void showCorrectionLayout(boolean show) {
        if (show && mCorrectionContainer.getVisibility() != View.VISIBLE) {
            mCorrectionContainer.setVisibility(View.VISIBLE);
        } else if (!show && mCorrectionContainer.getVisibility() != View.GONE) {
            mCorrectionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Matches by title id rather than by reference, so a search result with the same title as a
     * listed entry is not added twice. A null entity or an empty list gives false.
     */
    private boolean contains(List<IDPhotoEntity> list, IDPhotoEntity photoEntity) {
        if (photoEntity == null || CollectionUtils.isEmpty(list)) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (photoEntity.getTitleId().equals(list.get(i).getTitleId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Routes a search result to the category matching its type ordinal. For visa, passport, ID
     * card and official documents, it first adds the result to that list if no entry with its
     * title is there, then makes the entry visible, since setupData may have hidden it as empty.
     * Common and social results are selected without being added.
     */
    @Override
    public void onSearchResultClicked(IDPhotoEntity idPhotoEntity) {
        if (idPhotoEntity == null) {
            return;
        }
        if (idPhotoEntity.getIdPhotoType() == IdPhotoType.COMMON.ordinal()) {
            onCropItemSelected(idPhotoEntity, mCommonLayout);
        } else if (idPhotoEntity.getIdPhotoType() == IdPhotoType.VISA.ordinal()) { // 签证
            if (!contains(mVisasData, idPhotoEntity)) {
                mVisasData.add(idPhotoEntity);
            }
            onCropItemSelected(idPhotoEntity, mVisasLayout);
            if (mVisasLayout.getVisibility() != View.VISIBLE) {
                mVisasLayout.setVisibility(View.VISIBLE);
            }
        } else if (idPhotoEntity.getIdPhotoType() == IdPhotoType.PASSPORT.ordinal()) {
            if (!contains(mPassportData, idPhotoEntity)) {
                mPassportData.add(idPhotoEntity);
            }
            onCropItemSelected(idPhotoEntity, mPassportLayout);
            if (mPassportLayout.getVisibility() != View.VISIBLE) {
                mPassportLayout.setVisibility(View.VISIBLE);
            }
        } else if (idPhotoEntity.getIdPhotoType() == IdPhotoType.ID_CARD.ordinal()) {
            if (!contains(mIDCardData, idPhotoEntity)) {
                mIDCardData.add(idPhotoEntity);
            }
            onCropItemSelected(idPhotoEntity, mIDCardLayout);
            if (mIDCardLayout.getVisibility() != View.VISIBLE) {
                mIDCardLayout.setVisibility(View.VISIBLE);
            }
        } else if (idPhotoEntity.getIdPhotoType() == IdPhotoType.SOCIAL.ordinal()) {
            onCropItemSelected(idPhotoEntity, mSocialLayout);
        } else if (idPhotoEntity.getIdPhotoType() == IdPhotoType.OTHER.ordinal()) {
            if (!contains(mOfficialDocsData, idPhotoEntity)) {
                mOfficialDocsData.add(idPhotoEntity);
            }
            onCropItemSelected(idPhotoEntity, mOfficialDocsLayout);
            if (mOfficialDocsLayout.getVisibility() != View.VISIBLE) {
                mOfficialDocsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Compares by reference, so picking the same object again only re-highlights it without
     * resetting the bitmap; any other object, even one with the same title, triggers a full
     * recompute.
     */
    @Override
    public void onCropItemSelected(IDPhotoEntity idPhotoEntity, FrameLayout layout) {
        if (this.idPhotoEntity != idPhotoEntity) {
            this.idPhotoEntity = idPhotoEntity;
            onCropSizeChanged(this.idPhotoEntity, true);
        }
        setSelected(layout);
    }

    /**
     * Highlights the given entry and paints every other one with the default colour. Each child of
     * the type container must be a FrameLayout whose first child is an AppCompatTextView, or the
     * casts throw.
     */
    private void setSelected(FrameLayout selectedLayout) {
        for (int i = 0; i < mCropTypeContainer.getChildCount(); i++) {
            FrameLayout child = (FrameLayout) mCropTypeContainer.getChildAt(i);
            AppCompatTextView childTextView = (AppCompatTextView) child.getChildAt(0);
            boolean isSelected = (child == selectedLayout);
            childTextView.setSelected(isSelected);
            childTextView.setTextColor(isSelected ? themeColor : defaultTextColor);
        }
    }

    /**
     * Builds the "name (W x H unit)" tip from the entity's stored values, not the dpi-scaled ones:
     * inches rounded to 3 decimals, mm to 1 decimal, pixels truncated to int. Nothing changes when
     * no entity is selected.
     */
    private void setSelectedTips() {
        if (idPhotoEntity != null) {
            String name = getString(PhotoTypeNames.getStringId(this, idPhotoEntity.getTitleId()));
            int type = idPhotoEntity.getRequiredSizeType();
            String result;
            if (type == 0) {
                result = name + " (" + SizeConverter.round(idPhotoEntity.getInchWidth(), 3) + "x" + SizeConverter.round(idPhotoEntity.getInchHeight(), 3) + getString(R.string.unit_inch) + ")";
            } else if (type == 1) {
                result = name + " (" + SizeConverter.round(idPhotoEntity.getMmWidth(), 1) + "x" + SizeConverter.round(idPhotoEntity.getMmHeight(), 1) + getString(R.string.unit_mm) + ")";
            } else {
                result = name + " (" + (int) idPhotoEntity.getPixelWidth() + "x" + (int) idPhotoEntity.getPixelHeight() + getString(R.string.pixel) + ")";
            }
            tvSelectedTips.setText(getString(R.string.selected_size_tips, result));
        }
    }

    /**
     * Writes the current dpi followed by the text "dpi"; the null check covers calls made before
     * the button is bound.
     */
    private void updateBtnDpi() {
        if (mDPIBtn != null) {
            mDPIBtn.setText(dpi + "dpi");
        }
    }

    /**
     * A fragment in the container, such as search, handles back first; when its onBack returns
     * false it is removed, and either way the activity stays open. With no fragment, leaving
     * requires confirming the exit dialog.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            if (!fragment.onBack()) {
                removeFragment(fragment);
            }
            return;
        }
        // The lambda defers the default back behaviour until the user confirms in the dialog.
        showExitDialog(() -> super.onBackPressed());
    }



    public void showExitDialog(DialogQuit.QuitListener listener) {
        DialogQuit dialog = new DialogQuit(this);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * Clears the directory manager's cache on a background thread each time the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppDirectoryManager.getInstance().clearCache();
            }
        });
    }


}
