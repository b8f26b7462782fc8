/*
 * Lets the user type a custom ID-photo width and height in inches, millimetres or pixels, check
 * each value against a per-unit range, and preview the resulting aspect ratio before creating a
 * photo. Each edit runs a text watcher that first validates the field through checkEditText and
 * then copies both values into customIDPhotoEntity through refreshIDPhotoEntity, which resizes the
 * preview and enables the create button only when both fields are valid. The create button opens a
 * take-photo dialog for that entity. The chosen or captured image comes back through
 * onActivityResult and segmentPhoto, which loads, face-checks and segments it on a background
 * thread. The result is stored in AppDirectoryManager before the adjust screen opens with the
 * entity set through setCurrentIDPhotoEntity.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import billing.BillingStateEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.prisario.photoeditor.base.BaseBannerActivity;
import com.prisario.photoeditor.dialog.DialogLoading;
import com.prisario.photoeditor.dialog.DialogTakePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.ui.IDPhotoGridSelectListener;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.FaceDetectorHelper;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.prisario.photoeditor.view.ShowSizeLayout;
import com.lb.library.DensityUtil;
import com.lb.library.CancelController;
import com.lb.library.LogConfig;
import com.lb.library.SystemBarUtil;
import com.lfj.common.SoftKeyBoardListener;
import executor.BackgroundExecutor;
import config.AppConfig;
import dpi.DpiValues;
import bus.EventSubscribe;
import inputfilter.InputFilterUtils;
import inputfilter.NumberInputFilter;
import resources.R;
import segment.ImageSegmenter;
import task.TaskRunner;

import np.NPFog;

public class CustomIDPhotoActivity extends BaseBannerActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private final static float MIN_INCHES = 1.07f;
    private final static float MAX_INCHES = 6f;
    private final static int MIN_MILLIMETERS = NPFog.d(66960877);
    private final static int MAX_MILLIMETERS = NPFog.d(66960751);
    private final static int MIN_PIXEL = NPFog.d(66960569);
    private final static int MAX_PIXEL = NPFog.d(66959993);

    private ViewGroup mUnitTypeContainer;

    private EditText mEditTextWidth;
    private EditText mEditTextHeight;
    private TextView mEnteringUnit;
    private TextView mWidthTips;
    private TextView mHeightTips;
    private NumberInputFilter numberInputFilter;

    private CardView btnCreate;
    private TextView tvCreate;

    private FrameLayout parentView;
    private ShowSizeLayout showSizeLayout;
    private ScrollView scrollView;

    //0-2: 寸mm像素
    private int mUnitType = 2;
    //是否允许创建
    private boolean mCorrectWidth = true;
    private boolean mCorrectHeight = true;

    /**
     * Entity handed to the adjust screen once segmentation succeeds; it stays null until
     * setCurrentIDPhotoEntity is called, and while null a finished segmentation opens nothing.
     */
    private IDPhotoEntity mCurrentIDPhotoEntity;

    /**
     * Entity being built from the two fields; it starts as a 400 by 400 pixel, white-background
     * photo at the first DPI value and is passed to the take-photo dialog on create.
     */
    private IDPhotoEntity customIDPhotoEntity;

    /**
     * Needs both range flags and both fields non-empty, so refreshIDPhotoEntity only parses text
     * that checkEditText has already accepted.
     */
    private boolean canCreate() {
        return mCorrectHeight && mCorrectWidth
                && mEditTextWidth.getText().length() > 0
                && mEditTextHeight.getText().length() > 0;
    }

    public static void open(Activity context) {
        Intent intent = new Intent(context, CustomIDPhotoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_id_photo;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        scrollView = findViewById(R.id.sv_main);
        Toolbar toolbar = view.findViewById(R.id.toolbar_custom);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Defaults describe a square pixel photo, matching the square preview sized below.
        customIDPhotoEntity = new IDPhotoEntity();
        customIDPhotoEntity.setTitleId(PhotoTypeNames.getResourceName(this, R.string.sxzp_custom));
        customIDPhotoEntity.setRequiredSizeType(2);
        customIDPhotoEntity.setPixelWidth(400);
        customIDPhotoEntity.setPixelHeight(400);
        customIDPhotoEntity.setBgColor(Color.WHITE);
        customIDPhotoEntity.setDpi(DpiValues.values[0]);

        SoftKeyBoardListener.setListener(this, mOnSoftKeyBoardChangeListener);
        parentView = findViewById(R.id.fl_custom_parent);
        showSizeLayout = findViewById(R.id.issl_custom_size);
        mEditTextWidth = findViewById(R.id.et_custom_size_width);
        mEditTextHeight = findViewById(R.id.et_custom_size_height);
        mEnteringUnit = findViewById(R.id.tv_custom_unit);

        numberInputFilter = new NumberInputFilter();
        InputFilterUtils.addFilter(mEditTextWidth, numberInputFilter);
        mEditTextWidth.setOnFocusChangeListener(this);
        mEditTextWidth.addTextChangedListener(mWidthWatcher);

        InputFilterUtils.addFilter(mEditTextHeight, numberInputFilter);
        mEditTextHeight.setOnFocusChangeListener(this);
        mEditTextHeight.addTextChangedListener(mHeightWatcher);
        mWidthTips = view.findViewById(R.id.tv_custom_size_width_tip);
        mHeightTips = view.findViewById(R.id.tv_custom_size_height_tip);

        btnCreate = findViewById(R.id.cv_custom_create);
        tvCreate = findViewById(R.id.tv_create);

        btnCreate.setEnabled(false);
        tvCreate.setEnabled(false);

        btnCreate.setOnClickListener(this);

        showSizeLayout.setSizeTexts("", "", "", "");

        // Posted so it runs after layout, when parentView has real dimensions; with ratio fixed at
        // 1 the preview starts as the largest square that fits inside the 16 dp padding.
        showSizeLayout.post(new Runnable() {
            @Override
            public void run() {
                int showLayoutW = parentView.getWidth();
                int showLayoutH = parentView.getHeight();

                int paddingPx = DensityUtil.dpToPx(CustomIDPhotoActivity.this, 16);
                float ratio = 1;
                if (ratio > ((float) showLayoutW - paddingPx * 2) / ((float) showLayoutH - paddingPx * 2)) {
                    //宽
                    showLayoutH = (int) (paddingPx * 2 + ((float) showLayoutW - paddingPx * 2) / ratio);
                } else {
                    showLayoutW = (int) (paddingPx * 2 + ((float) showLayoutH - paddingPx * 2) * ratio);
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) showSizeLayout.getLayoutParams();
                params.width = showLayoutW;
                params.height = showLayoutH;

                showSizeLayout.setLayoutParams(params);
            }
        });

        mUnitTypeContainer = findViewById(R.id.ll_custom_unit_container);
        int normalColor = getResources().getColor(R.color.core_page_title);
        // The first tab starts highlighted in white and the rest in the title colour; mUnitType
        // starts at 2, and no tips text is set until selectUnitItem runs.
        for (int i = 0; i < mUnitTypeContainer.getChildCount(); i++) {
            AppCompatTextView child = (AppCompatTextView) mUnitTypeContainer.getChildAt(i);
            child.setOnClickListener(this);
            child.setSelected(i == 0);
            child.setTextColor(i == 0 ? Color.WHITE : normalColor);
        }
    }

    /**
     * onTextChanged runs before afterTextChanged, so the width flag is already updated when
     * refreshIDPhotoEntity calls canCreate.
     */
    private final TextWatcher mWidthWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkEditText(mEditTextWidth, true);
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshIDPhotoEntity();
        }
    };

    /**
     * Same order as the width watcher, applied to the height field and its flag.
     */
    private final TextWatcher mHeightWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkEditText(mEditTextHeight, false);
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshIDPhotoEntity();
        }
    };

    /**
     * Parses both fields only when canCreate passes, stores them under the current unit with the
     * matching size type, and redraws the preview. The button state is updated on every call, so
     * any invalid or empty field disables creation.
     */
    private void refreshIDPhotoEntity() {
        boolean canCreate = canCreate();
        if (canCreate) {
            String widthValue = mEditTextWidth.getText().toString();
            String heightValue = mEditTextHeight.getText().toString();
            float width = Float.parseFloat(widthValue);
            float height = Float.parseFloat(heightValue);

            if (mUnitType == 0) {
                customIDPhotoEntity.setRequiredSizeType(0);
                customIDPhotoEntity.setInchWidth(width);
                customIDPhotoEntity.setInchHeight(height);
            } else if (mUnitType == 1) {
                customIDPhotoEntity.setRequiredSizeType(1);
                customIDPhotoEntity.setMmWidth(width);
                customIDPhotoEntity.setMmHeight(height);
            } else {
                customIDPhotoEntity.setRequiredSizeType(2);
                customIDPhotoEntity.setPixelWidth(width);
                customIDPhotoEntity.setPixelHeight(height);
            }
            refreshExampleImage();
        }
        btnCreate.setEnabled(canCreate);
        tvCreate.setEnabled(canCreate);
    }

    /**
     * Works out a pixel width and height for the preview ratio and sets four size labels. Inches
     * and millimetres are rounded to one decimal and converted to pixels at the entity's DPI.
     * Pixel input is also shown converted back to millimetres. The ratio then drives the same
     * fit-inside-padding sizing that bindView uses for the initial square.
     */
    private void refreshExampleImage() {
        float ratioWidth;
        float ratioHeight;
        if (customIDPhotoEntity.getRequiredSizeType() == 0) {
            float inchWidth = SizeConverter.round(customIDPhotoEntity.getInchWidth(), 1);
            float inchHeight = SizeConverter.round(customIDPhotoEntity.getInchHeight(), 1);
            float mIDPhotoImageWidth = SizeConverter.inchToPixel(inchWidth, customIDPhotoEntity.getDpi());
            float mIDPhotoImageHeight = SizeConverter.inchToPixel(inchHeight, customIDPhotoEntity.getDpi());
            ratioWidth = mIDPhotoImageWidth;
            ratioHeight = mIDPhotoImageHeight;

            showSizeLayout.setSizeTexts(inchWidth + getString(R.string.unit_bottom_cunzhuangpin), inchHeight + getString(R.string.unit_bottom_cunzhuangpin),
                    Math.round(mIDPhotoImageWidth) + getString(R.string.unit_bottom_xiangsu), Math.round(mIDPhotoImageHeight) + getString(R.string.unit_bottom_xiangsu));
        } else if (customIDPhotoEntity.getRequiredSizeType() == 1) {
            float mmWidth = SizeConverter.round(customIDPhotoEntity.getMmWidth(), 1);
            float mmHeight = SizeConverter.round(customIDPhotoEntity.getMmHeight(), 1);
            float mIDPhotoImageWidth = SizeConverter.mmToPixel(mmWidth, customIDPhotoEntity.getDpi());
            float mIDPhotoImageHeight = SizeConverter.mmToPixel(mmHeight, customIDPhotoEntity.getDpi());
            ratioWidth = mIDPhotoImageWidth;
            ratioHeight = mIDPhotoImageHeight;

            showSizeLayout.setSizeTexts(mmWidth + getString(R.string.unit_bottom_mm), mmHeight + getString(R.string.unit_bottom_mm),
                    Math.round(mIDPhotoImageWidth) + getString(R.string.unit_bottom_xiangsu), Math.round(mIDPhotoImageHeight) + getString(R.string.unit_bottom_xiangsu));
        } else {
            ratioWidth = customIDPhotoEntity.getPixelWidth();
            ratioHeight = customIDPhotoEntity.getPixelHeight();

            showSizeLayout.setSizeTexts(SizeConverter.pixelToMm(ratioWidth, customIDPhotoEntity.getDpi()) + getString(R.string.unit_bottom_mm),
                    SizeConverter.pixelToMm(ratioHeight, customIDPhotoEntity.getDpi()) + getString(R.string.unit_bottom_mm),
                    Math.round(ratioWidth) + getString(R.string.unit_bottom_xiangsu), Math.round(ratioHeight) + getString(R.string.unit_bottom_xiangsu));
        }

        showSizeLayout.post(new Runnable() {
            @Override
            public void run() {
                int showLayoutW = parentView.getWidth();
                int showLayoutH = parentView.getHeight();

                int paddingPx = DensityUtil.dpToPx(CustomIDPhotoActivity.this, 16);
                // For example, with parentView 1000 by 800 and 48 px padding, the free area is 904
                // by 704, about 1.28. A 400 by 600 photo has ratio 0.67, so the else branch keeps
                // height 800 and sets width 96 + 704 × 0.67 ≈ 565. A 1920 by 960 photo has ratio
                // 2, which keeps width 1000 and sets height 96 + 904 / 2 = 548.
                float ratio = ratioWidth / ratioHeight;
                if (ratio > ((float) showLayoutW - paddingPx * 2) / ((float) showLayoutH - paddingPx * 2)) {
                    //宽
                    showLayoutH = (int) (paddingPx * 2 + ((float) showLayoutW - paddingPx * 2) / ratio);
                } else {
                    showLayoutW = (int) (paddingPx * 2 + ((float) showLayoutH - paddingPx * 2) * ratio);
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) showSizeLayout.getLayoutParams();
                params.width = showLayoutW;
                params.height = showLayoutH;

                showSizeLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Sets the width or height flag for the current unit. Ranges are inclusive: inches 1.07 to 6,
     * mm 20 to 150, pixels 320 to 1920, the same as the tip texts set in selectUnitItem. If
     * parsing throws, the exception is swallowed and the flag is cleared.
     */
    private void checkEditText(EditText editText, boolean isWidth) {
        try {
            String pixelsStr = editText.getText().toString();
            boolean isEmpty = TextUtils.isEmpty(pixelsStr);
            // an empty value never counts as a correct size
            boolean unReasonable = isEmpty;
            if (!isEmpty) {
                if (mUnitType == 0) {
                    float pixels = Float.parseFloat(pixelsStr);
                    if (pixels < MIN_INCHES || pixels > MAX_INCHES) {
                        unReasonable = true;
                    }
                } else if (mUnitType == 1) {
                    float pixels = Float.parseFloat(pixelsStr);
                    if (pixels < 20.0F || pixels > 150.0F) {
                        unReasonable = true;
                    }
                } else {
                    float pixels = Float.parseFloat(pixelsStr);
                    if (pixels < 320.0F || pixels > 1920.0F) {
                        unReasonable = true;
                    }
                }
            }
            // While focused, the field is selected when empty or in range and activated otherwise.
            // Without focus it is never selected and is activated only for a non-empty
            // out-of-range value, so an empty field never shows an error state.
            if (editText.hasFocus()) {
                editText.setSelected(isEmpty || !unReasonable);
                editText.setActivated(!editText.isSelected());
            } else {
                editText.setSelected(false);
                editText.setActivated(!isEmpty && unReasonable);
            }
            // Tips appear only for a non-empty out-of-range value. The flag also turns false for
            // an empty field, so canCreate stays false either way.
            if (isWidth) {
                mWidthTips.setVisibility(isEmpty || !unReasonable ? View.INVISIBLE : View.VISIBLE);
                mCorrectWidth = !unReasonable;
            } else {
                mHeightTips.setVisibility(isEmpty || !unReasonable ? View.INVISIBLE : View.VISIBLE);
                mCorrectHeight = !unReasonable;
            }
        } catch (Exception e) {
            // A parse failure, such as text the number filter let through but Float cannot read,
            // clears only the flag of the field being checked and leaves the views as they were.
            if (isWidth) {
                mCorrectWidth = false;
            } else {
                mCorrectHeight = false;
            }
            if (LogConfig.enabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adjusts the scroll view while the soft keyboard is shown and restores it when the keyboard
     * hides.
     */
    private final SoftKeyBoardListener.OnSoftKeyBoardChangeListener mOnSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardHide(int keyboardHeight) {
            // Reapplies immersive mode and brings back the placeholder and zero padding that
            // keyBoardShow changed.
            SystemBarUtil.setImmersive(CustomIDPhotoActivity.this, AppConfig.immersive);
            findViewById(R.id.tv_keyboard_show_place).setVisibility(View.VISIBLE);
            scrollView.setPadding(0, 0, 0, 0);
        }

        @Override
        public void keyBoardShow(int keyboardHeight) {
            findViewById(R.id.tv_keyboard_show_place).setVisibility(View.GONE);
            scrollView.setPadding(0, 0, 0, AppConfig.immersive ? keyboardHeight : 0);
        }
    };

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.ll_custom_unit_pixel) {
            selectUnitItem(view);
        } else if (viewId == R.id.ll_custom_unit_mm) {
            selectUnitItem(view);
        } else if (viewId == R.id.ll_custom_unit_inch) {
            selectUnitItem(view);
        } else {
            if (canCreate()) {
                DialogTakePhoto dialogSaveCheer = new DialogTakePhoto(CustomIDPhotoActivity.this, customIDPhotoEntity);
                dialogSaveCheer.show();
            }
        }
    }

    /**
     * Highlights the tapped tab, then sets the range tips, unit label and mUnitType. Both fields
     * keep their text, so they are revalidated against the new range: a valid "400" in pixels
     * fails after switching to millimetres because it exceeds 150. Pixels allow no decimals, while
     * the other units allow two. refreshIDPhotoEntity then updates the entity, preview and button
     * for the new unit.
     */
    private void selectUnitItem(View view) {
        if (mUnitTypeContainer != null) {
            //页签选中处理
            int normalColor = getResources().getColor(R.color.core_page_title);
            for (int i = 0; i < mUnitTypeContainer.getChildCount(); i++) {
                AppCompatTextView child = (AppCompatTextView) mUnitTypeContainer.getChildAt(i);
                child.setSelected(child == view);
                child.setTextColor(child == view ? Color.WHITE : normalColor);
            }
        }

        int id = view.getId();
        if (id == R.id.ll_custom_unit_pixel) {
            mWidthTips.setText("(320~1920)" + getString(R.string.unit_bottom_xiangsu));
            mHeightTips.setText("(320~1920)" + getString(R.string.unit_bottom_xiangsu));
            mEnteringUnit.setText(R.string.unit_bottom_xiangsu);
            mUnitType = 2;
        } else if (id == R.id.ll_custom_unit_mm) {
            mWidthTips.setText("(20~150)" + getString(R.string.unit_bottom_mm));
            mHeightTips.setText("(20~150)" + getString(R.string.unit_bottom_mm));
            mEnteringUnit.setText(R.string.unit_bottom_mm);
            mUnitType = 1;
        } else if (id == R.id.ll_custom_unit_inch) {
            mWidthTips.setText("(1.07~6.0)" + getString(R.string.unit_bottom_cunzhuangpin));
            mHeightTips.setText("(1.07~6.0)" + getString(R.string.unit_bottom_cunzhuangpin));
            mEnteringUnit.setText(R.string.unit_bottom_cunzhuangpin);
            mUnitType = 0;
        }
        checkEditText(mEditTextWidth, true);
        checkEditText(mEditTextHeight, false);

        numberInputFilter.setDecimalDigits(mUnitType == 2 ? 0 : 2);
        refreshIDPhotoEntity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (49 == requestCode && -1 == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                segmentPhoto(photo.getData());
            }

        } else if (53 == requestCode && -1 == resultCode) {
            if (data != null) {
                String imagePath = data.getStringExtra("key_camera_result_photo");
                segmentPhoto(imagePath);
            }
        }
    }

    /**
     * Does nothing for a null or empty path. Otherwise it shows a loading dialog and decodes the
     * image synchronously through Glide, capped at 1080 by 1080 in ARGB_8888. It then requires a
     * face, segments a mutable copy of the stored original, and stores the segmented bitmap and
     * path before opening the adjust screen on the UI thread.
     */
    private void segmentPhoto(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    DialogLoading dialogLoading = new DialogLoading();
                    dialogLoading.setParams(CustomIDPhotoActivity.this, new CancelController());
                    // From the loading dialog, cancel reopens the custom camera and retry reopens
                    // the gallery picker.
                    dialogLoading.setReOperationListener(new DialogLoading.ReOperationListener() {
                        @Override
                        public void onCancel() {
                            openCustomCamera();
                        }

                        @Override
                        public void onRetry() {
                            uploadPhoto();
                        }
                    });
                    dialogLoading.show(getSupportFragmentManager(), DialogLoading.class.getSimpleName());

                    Bitmap bitmap = null;
                    try {
                        bitmap = Glide.with(CustomIDPhotoActivity.this).asBitmap()
                                .load(imagePath)
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .override(1080, 1080).submit().get();
                    } catch (Exception e) {
                        LogConfig.log("myLog", e.getMessage());
                    }

                    // Cancellation is checked between each slow step, so a cancelled dialog stops
                    // the work without reporting failure or storing later results.
                    if (dialogLoading.isCanceled()) return;
                    if (bitmap == null) {
                        dialogLoading.onFailed(true, true);
                        return;
                    }
                    if (dialogLoading.isCanceled()) return;
                    // The original is stored before face detection, so it is replaced even when
                    // detection or segmentation later fails.
                    AppDirectoryManager.getInstance().setOriginalBitmap(bitmap);
                    if (FaceDetectorHelper.containsFace(bitmap)) {
                        if (dialogLoading.isCanceled()) return;
                        try {
                            bitmap = ImageSegmenter.segment(AppDirectoryManager.getInstance().getOriginalBitmap().copy(Bitmap.Config.ARGB_8888, true));
                        } catch (Error error) {
                            if (error.getMessage() != null) {
                                Log.e("ImageSegment", error.getMessage());
                            }
                            bitmap = null;
                        }

                        if (bitmap == null) {
                            dialogLoading.onFailed(true, true);
                            return;
                        }
                        if (dialogLoading.isCanceled()) return;
                        dialogLoading.dismissAllowingStateLoss();
                        AppDirectoryManager.getInstance().setSegmentedBitmap(bitmap);
                        AppDirectoryManager.getInstance().setImagePath(imagePath);

                        // Navigation must run on the UI thread, and it is skipped while
                        // mCurrentIDPhotoEntity is null.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCurrentIDPhotoEntity != null) {
                                    AdjustIDPhotoActivity.openActivity(CustomIDPhotoActivity.this, mCurrentIDPhotoEntity);
                                }
                            }
                        });
                    } else {
                        // No face found is reported through the same failed state as a decode or
                        // segmentation failure.
                        LogConfig.log("myLog", "Error running face detection.");
                        dialogLoading.onFailed(true, true);
                    }
                }
            });
        }
    }


    /**
     * Uses request code 49 so the single chosen photo returns through the first branch of
     * onActivityResult.
     */
    private void uploadPhoto() {
        PhotoSelectActivity.openActivity(this, 49,
                new PhotoSelectParams()
                        .setMaxCount(1)
                        .setFunctionType(6)
                        .setSelectListener(new IDPhotoGridSelectListener()));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        checkEditText(mEditTextWidth, true);
        checkEditText(mEditTextHeight, false);
    }

    @Override
    protected void onDestroy() {
        // Removes the keyboard listener registered in bindView so it does not outlive the
        // activity.
        SoftKeyBoardListener.removeListener(this);
        super.onDestroy();
    }

    /**
     * Must be set before a segmentation finishes, or the adjust screen is not opened.
     */
    public void setCurrentIDPhotoEntity(IDPhotoEntity entity) {
        mCurrentIDPhotoEntity = entity;
    }

    @EventSubscribe
    public void onEventBillingStateChanged(BillingStateEvent event) {
        // Defers the billing refresh until the activity is resumed, so the UI update does not run
        // while it is in the background.
        runAfterResumed(new TaskRunner.NamedRunnable(getClass().getSimpleName()) {
            @Override
            public void run() {
                initBillingState();
                onBillingStateChanged();
            }
        }, true);
    }
}
