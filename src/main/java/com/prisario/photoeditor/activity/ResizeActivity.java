/*
 * Re-encodes one image so its file size falls inside a KB range typed by the user, then hands the
 * bytes to a save task. bindView loads the source and wires two integer fields. Their watchers and
 * focus listener run validateAll, which keeps mCorrectMin and mCorrectMax current for canCreate,
 * and canCreate gates the create button. A create click picks a format from PhotoSettings and runs
 * a worker thread. For lossy formats the worker bisects quality, then rescales; for PNG it bisects
 * scale. The worker stores the bytes in mCompressedData and swaps the input section for the
 * success section. A window-insets listener shifts both sections up by the keyboard height not
 * already covered by the banner and navigation bar.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.prisario.photoeditor.base.BaseBannerActivity;
import com.prisario.photoeditor.dialog.DialogLoading;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.utils.GlideUtils;
import com.lb.library.CancelController;
import com.lb.library.DensityUtil;
import com.lb.library.LogConfig;
import config.AppConfig;
import dpi.DpiValues;
import transform.ResizeTransformation;
import inputfilter.InputFilterUtils;
import inputfilter.NumberInputFilter;
import saveformat.SavePathHolder;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import np.NPFog;

/**
 * Screen that re-encodes one image so its file size falls between a minimum and a maximum in KB
 * typed by the user. The source is either a file path from the intent or, if there is none, the
 * bitmap held by AppDirectoryManager.
 */
public class ResizeActivity extends BaseBannerActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private static final int MIN_SIZE_KB = NPFog.d(66960892);
    private static final int MAX_SIZE_KB = NPFog.d(66959397);

    private Toolbar mToolbar;
    private FrameLayout parentView;
    private ImageView previewImage;
    private FrameLayout mContentContainer;
    private LinearLayout mInputSection;
    private LinearLayout mSuccessSection;
    /**
     * Null or empty means the source is the bitmap held by AppDirectoryManager; the same value is
     * later used as the saved photo's title and as the file read for the EXIF resolution.
     */
    private String mImagePath;

    private EditText mMinEditText;
    private EditText mMaxEditText;
    private TextView mErrorTips;
    private TextView mTvFileSize;
    private TextView mTvFileSizeOrigin;
    private ImageView mTvFileSizeArrow;
    private CardView btnCreate;
    private CardView btnSave;
    private View mBtnBack;

    /**
     * Written only by checkRange: true while the field is empty or holds a value from 5 to 1500.
     * canCreate also requires both fields to be non-empty, so the initial true values never enable
     * creation on their own.
     */
    private boolean mCorrectMin = true;
    private boolean mCorrectMax = true;

    /**
     * Set only when there is no path; the worker then encodes this bitmap directly instead of
     * loading the file.
     */
    private Bitmap mBitmap;

    /**
     * Written on the worker thread just before the success state is posted; read by
     * showSuccessState and saveCurrentBitmap. It stays null until the first successful run, and
     * saving is a no-op while it is null.
     */
    private byte[] mCompressedData;
    /**
     * Chosen together with mOutputSuffix on each create click and passed unchanged to the
     * SaveTask, so the stored bytes and the recorded format always match.
     */
    private Bitmap.CompressFormat mCompressFormat;
    private String mOutputSuffix;

    /**
     * A new controller is made for each create click; the loading dialog receives it, and the
     * worker polls it between its steps.
     */
    private CancelController mCancelController;
    private DialogLoading mDialogLoading;
    /**
     * Either the source file's length or, for an in-memory bitmap, its PNG size at quality 100; 0
     * hides the original-size label and arrow on the success screen.
     */
    private long mOriginalSizeBytes;

    /**
     * The path may be null or empty. The activity then falls back to AppDirectoryManager, and closes
     * itself if that holds no bitmap either.
     */
    public static void open(Activity activity, String path) {
        Intent intent = new Intent(activity, ResizeActivity.class);
        // The key must match the one read in bindView; a null path is stored as is and triggers
        // the AppDirectoryManager fallback.
        intent.putExtra("key_image_path", path);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_resize;
    }

    @Override
    protected void bindView(View paramView, Bundle paramBundle) {
        mToolbar = paramView.findViewById(IdRes.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mImagePath = getIntent().getStringExtra("key_image_path");

        parentView = paramView.findViewById(IdRes.preview_container);
        previewImage = paramView.findViewById(IdRes.preview_image);
        mInputSection = paramView.findViewById(IdRes.input_section);
        mContentContainer = paramView.findViewById(IdRes.content_container);
        mSuccessSection = paramView.findViewById(IdRes.success_section);
        mBtnBack = paramView.findViewById(IdRes.btn_back);

        // Posting defers the work until parentView has been laid out, so setupPreviewSize reads a
        // real width and height instead of zeros.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mImagePath)) {
                    GlideUtils.loadSkipCache(ResizeActivity.this, mImagePath, previewImage);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the dimensions are decoded, not the pixels; if the file can't be
                    // decoded the dimensions stay non-positive and the check below skips resizing
                    // the preview.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mImagePath, options);
                    File file = new File(mImagePath);
                    // File.length returns 0 for a missing file, which later hides the
                    // original-size label.
                    mOriginalSizeBytes = file.length();
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        setupPreviewSize(options.outWidth, options.outHeight);
                    }
                } else {
                    mBitmap = AppDirectoryManager.getInstance().getBitmap();
                    if (mBitmap != null) {
                        previewImage.setImageBitmap(mBitmap);
                        setupPreviewSize(mBitmap.getWidth(), mBitmap.getHeight());
                        mOriginalSizeBytes = estimateBitmapBytes(mBitmap, Bitmap.CompressFormat.PNG);
                    } else {
                        // With neither a path nor a held bitmap there is nothing to resize, so the
                        // screen closes.
                        finish();
                    }
                }
            }
        });

        mMinEditText = paramView.findViewById(IdRes.et_min);
        mMaxEditText = paramView.findViewById(IdRes.et_max);
        mErrorTips = paramView.findViewById(IdRes.tv_error_tips);
        mTvFileSize = paramView.findViewById(IdRes.tv_file_size);
        mTvFileSizeOrigin = paramView.findViewById(IdRes.tv_file_size_origin);
        mTvFileSizeArrow = paramView.findViewById(IdRes.iv_file_size_arrow);

        btnCreate = paramView.findViewById(IdRes.btn_create);
        btnSave = paramView.findViewById(IdRes.btn_save);

        // Zero decimal digits restricts both fields to whole numbers; one filter instance is
        // shared by both fields.
        numberInputFilter = new NumberInputFilter();
        numberInputFilter.setDecimalDigits(0);

        InputFilterUtils.addFilter(mMinEditText, numberInputFilter);
        mMinEditText.setOnFocusChangeListener(this);
        // onTextChanged validates before afterTextChanged updates the button, so canCreate reads
        // the mCorrectMin and mCorrectMax values set for the current text.
        mMinEditText.addTextChangedListener(mMinWatcher);

        InputFilterUtils.addFilter(mMaxEditText, numberInputFilter);
        mMaxEditText.setOnFocusChangeListener(this);
        mMaxEditText.addTextChangedListener(mMaxWatcher);

        btnCreate.setEnabled(false);

        btnCreate.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        setupKeyboardListener();
    }

    private void setupKeyboardListener() {
        // The listener is called on each inset change; the request forces a first dispatch so the
        // sections start at the right offset.
        ViewCompat.setOnApplyWindowInsetsListener(mContentContainer, this::onKeyboardInsets);
        ViewCompat.requestApplyInsets(mContentContainer);
    }

    private WindowInsetsCompat onKeyboardInsets(View v, WindowInsetsCompat insets) {
        applyKeyboardInsets(insets);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    private void applyKeyboardInsets(WindowInsetsCompat insets) {
        if (mInputSection == null || mSuccessSection == null) {
            return;
        }

        int imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        // The banner counts only while it is visible, because only then does it already push the
        // content above the keyboard.
        int bannerHeight = getVisibleBannerHeight();

        // Outside immersive mode the navigation bar also sits below the content; the larger of its
        // inset and the translucent container's bottom padding is added. Example: IME 900px,
        // banner 150px, nav bar 120px gives a translation of -(900 - 270) = -630px, and a hidden
        // keyboard gives 0.
        if (!AppConfig.immersive) {
            int navBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            com.lfj.common.view.translucent.TranslucentContainer translucentBar = getTranslucentBar();
            if (translucentBar != null) {
                navBarHeight = Math.max(navBarHeight, ((View) translucentBar).getPaddingBottom());
            }
            bannerHeight += navBarHeight;
        }

        // Lift the sections by the part of the inset not already covered by the banner
        int translationY = -Math.max(0, imeHeight - bannerHeight);
        mInputSection.setTranslationY(translationY);
        mSuccessSection.setTranslationY(translationY);

        // Once the keyboard is fully gone and neither field has focus, the container resumes
        // consuming insets, undoing what onFocusChange switched off when a field gained focus.
        if (imeHeight == 0 && !AppConfig.immersive && !isAnyEditTextFocused()) {
            com.lfj.common.view.translucent.TranslucentContainer translucentBar = getTranslucentBar();
            if (translucentBar != null) {
                translucentBar.setConsumeSystemWindowInsets(true);
            }
        }
    }

    private int getVisibleBannerHeight() {
        if (bannerAdsViewGroup != null && bannerAdsViewGroup.getVisibility() == View.VISIBLE) {
            return bannerAdsViewGroup.getHeight();
        }
        return 0;
    }

    private boolean isAnyEditTextFocused() {
        return (mMinEditText != null && mMinEditText.hasFocus())
                || (mMaxEditText != null && mMaxEditText.hasFocus());
    }

    /**
     * Fits the image's aspect ratio inside the container less a 16dp margin on each side, then
     * adds the margins back. Example: a 1080x1200px container with a 48px margin gives an inner
     * ratio of 984/1104 ≈ 0.89; a 4000x3000 image (ratio 1.33) is wider, so the width stays 1080
     * and the height becomes 984 / 1.33 + 96 ≈ 834.
     */
    private void setupPreviewSize(int imgWidth, int imgHeight) {
        if (imgWidth <= 0 || imgHeight <= 0) return;

        int containerWidth = parentView.getWidth();
        int containerHeight = parentView.getHeight();

        int margin = DensityUtil.dp2px(this, 16.0F);
        float imgRatio = (float) imgWidth / imgHeight;
        float containerRatio = (float) (containerWidth - 2 * margin) / (containerHeight - 2 * margin);

        int previewWidth = containerWidth;
        int previewHeight = containerHeight;
        // A wider image keeps the full container width and shrinks the height; otherwise it keeps
        // the full height and shrinks the width.
        if (imgRatio > containerRatio) {
            previewHeight = (int) ((containerWidth - 2 * margin) / imgRatio + 2 * margin);
        } else {
            previewWidth = (int) ((containerHeight - 2 * margin) * imgRatio + 2 * margin);
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewImage.getLayoutParams();
        params.width = previewWidth;
        params.height = previewHeight;
        params.gravity = android.view.Gravity.CENTER;
        previewImage.setLayoutParams(params);
    }

    private NumberInputFilter numberInputFilter;

    private final TextWatcher mMinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateAll();
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCreateButtonState();
        }
    };

    private final TextWatcher mMaxWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateAll();
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCreateButtonState();
        }
    };

    /**
     * Both range checks always run, because each call also restyles its own field and updates its
     * flag. The relation check runs after them, since it reads mCorrectMax. A range error takes
     * priority over the min/max message in the tip.
     */
    private void validateAll() {
        boolean isMinError = checkRange(mMinEditText, true);
        boolean isMaxError = checkRange(mMaxEditText, false);
        boolean isMinMaxError = checkMinMaxRelation();

        if (isMinError || isMaxError) {
            mErrorTips.setText(ResourceIds.resize_range_error);
            mErrorTips.setVisibility(View.VISIBLE);
        } else if (isMinMaxError) {
            mErrorTips.setText(ResourceIds.resize_min_max_error);
            mErrorTips.setVisibility(View.VISIBLE);
        } else {
            mErrorTips.setVisibility(View.GONE);
        }
    }

    private void updateCreateButtonState() {
        btnCreate.setEnabled(canCreate());
    }

    /**
     * True only when both fields are filled, both are within 5 to 1500, and max is strictly
     * greater than min; min 100 with max 100 gives false. A digit string too long for an int makes
     * parseInt throw and also gives false.
     */
    private boolean canCreate() {
        String minText = mMinEditText.getText().toString();
        String maxText = mMaxEditText.getText().toString();
        if (TextUtils.isEmpty(minText) || TextUtils.isEmpty(maxText)
                || !mCorrectMin || !mCorrectMax) {
            return false;
        }

        try {
            int min = Integer.parseInt(minText);
            int max = Integer.parseInt(maxText);
            return max > min;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returns true when the value is outside 5 to 1500; an empty field is not an error. A focused
     * field is marked selected when valid or empty and activated when invalid, while an unfocused
     * field is only ever activated, and only on error. If parseInt throws, the exception is
     * logged, false is returned, and the flag keeps its previous value.
     */
    private boolean checkRange(EditText editText, boolean isLeft) {
        try {
            String content = editText.getText().toString();
            boolean isOut = false;
            boolean isEmpty = TextUtils.isEmpty(content);

            if (!isEmpty) {
                int value = Integer.parseInt(content);
                isOut = value < 5 || value > 1500;
            }

            if (editText.hasFocus()) {
                editText.setSelected(isEmpty || !isOut);
                editText.setActivated(!editText.isSelected());
            } else {
                editText.setSelected(false);
                editText.setActivated(!isEmpty && isOut);
            }

            setEditTextError(editText, !isEmpty && isOut);

            if (isLeft) {
                mCorrectMin = !isOut;
            } else {
                mCorrectMax = !isOut;
            }
            return isOut;
        } catch (Exception ex) {
            if (LogConfig.enabled) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true when max is at most min and marks the max field as being in error. When the
     * order is valid, the error colour is cleared only if max is also within range, so a range
     * error that checkRange just set on that field is not overwritten.
     */
    private boolean checkMinMaxRelation() {
        String minText = mMinEditText.getText().toString();
        String maxText = mMaxEditText.getText().toString();

        if (TextUtils.isEmpty(minText) || TextUtils.isEmpty(maxText)) {
            return false;
        }

        try {
            int min = Integer.parseInt(minText);
            int max = Integer.parseInt(maxText);
            if (max <= min) {
                mMaxEditText.setSelected(false);
                mMaxEditText.setActivated(true);
                setEditTextError(mMaxEditText, true);
                return true;
            }
            if (!mMaxEditText.hasFocus()) {
                mMaxEditText.setSelected(false);
                mMaxEditText.setActivated(false);
            }
            if (mCorrectMax) {
                setEditTextError(mMaxEditText, false);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Every state in the list maps to the same colour, red on error and black otherwise, so the
     * colour doesn't change with focus; the empty state set at the end matches any state.
     */
    private void setEditTextError(EditText editText, boolean isError) {
        int color = isError ? 0xFFFF0000 : 0xFF000000;
        editText.setTextColor(new android.content.res.ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_activated},
                        new int[]{android.R.attr.state_selected},
                        new int[]{android.R.attr.state_focused},
                        new int[]{}
                },
                new int[]{color, color, color, color}
        ));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_create) {
            // Checking again here keeps the parseInt calls in compressAndShowResult from seeing
            // invalid text.
            if (canCreate()) {
                compressAndShowResult();
            }
        } else if (id == IdRes.btn_save) {
            saveCurrentBitmap();
        } else if (id == IdRes.btn_back) {
            // Returns to the input section but keeps mCompressedData, so another create replaces
            // it.
            showInputState();
        }
    }

    /**
     * Setting 2 selects PNG and setting 3 selects WEBP, each with the suffix at the same index;
     * any other value selects JPEG with the suffix at index 0.
     */
    private void compressAndShowResult() {
        String minText = mMinEditText.getText().toString();
        String maxText = mMaxEditText.getText().toString();
        int minKb = Integer.parseInt(minText);
        int maxKb = Integer.parseInt(maxText);

        int outputFormat = com.prisario.photoeditor.utils.PhotoSettings.getInstance().getOutputFormat();
        if (outputFormat == 2) {
            mCompressFormat = Bitmap.CompressFormat.PNG;
            mOutputSuffix = SavePathHolder.extensions[2];
        } else if (outputFormat == 3) {
            mCompressFormat = Bitmap.CompressFormat.WEBP;
            mOutputSuffix = SavePathHolder.extensions[3];
        } else {
            mCompressFormat = Bitmap.CompressFormat.JPEG;
            mOutputSuffix = SavePathHolder.extensions[0];
        }

        // The dialog is shown before the thread starts, and every exit path of the worker
        // dismisses it on the UI thread.
        mCancelController = new CancelController();
        mDialogLoading = new DialogLoading();
        mDialogLoading.setParams(this, mCancelController);
        mDialogLoading.show(getSupportFragmentManager(), DialogLoading.class.getSimpleName());

        final int finalMinKb = minKb;
        final int finalMaxKb = maxKb;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked at the start, after loading, after flattening and after
                // compression; a compression already in progress runs to the end.
                if (mCancelController.isCancelled()) return;

                Bitmap bitmap = mBitmap;
                if (bitmap == null && !TextUtils.isEmpty(mImagePath)) {
                    try {
                        // The file is loaded synchronously on this worker thread through Glide
                        // with a 1080 by 1080 ResizeTransformation, so the search works on that
                        // bitmap rather than on the file at full resolution.
                        bitmap = com.prisario.photoeditor.utils.GlideUtils.loadBitmapSync(
                                ResizeActivity.this, 1, mImagePath, new ResizeTransformation(1080, 1080));
                    } catch (Exception ex) {
                        if (LogConfig.enabled) {
                            ex.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                        return;
                    }
                }

                // A failed load ends the run with only the dialog dismissed and no message shown.
                if (bitmap == null || mCancelController.isCancelled()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    });
                    return;
                }

                // JPEG has no alpha: flatten onto a white background first
                if (mCompressFormat == Bitmap.CompressFormat.JPEG
                        && bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
                    // Only ARGB_8888 sources are converted. Erasing to white before drawing at 0,0
                    // makes transparent pixels come out white, and the source bitmap, which may be
                    // mBitmap, is left untouched.
                    Bitmap rgbBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                            Bitmap.Config.RGB_565);
                    rgbBitmap.eraseColor(android.graphics.Color.WHITE);
                    new Canvas(rgbBitmap).drawBitmap(bitmap, 0, 0, null);
                    bitmap = rgbBitmap;
                }

                if (mCancelController.isCancelled()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    });
                    return;
                }

                byte[] result = compressToTargetSize(bitmap, finalMinKb, finalMaxKb, mCompressFormat);

                if (mCancelController.isCancelled()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    });
                    return;
                }

                // A null result means no setting reached the range; only the dialog is dismissed
                // and the input section stays visible.
                if (result != null) {
                    mCompressedData = result;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showSuccessState();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * KB are converted with a factor of 1024 in long arithmetic, so 1500 KB becomes 1,536,000
     * bytes. PNG is routed to the scale search because its size can only be changed here by
     * scaling.
     */
    private byte[] compressToTargetSize(Bitmap bitmap, int minKb, int maxKb,
                                         Bitmap.CompressFormat format) {
        long minBytes = minKb * 1024L;
        long maxBytes = maxKb * 1024L;

        if (format == Bitmap.CompressFormat.PNG) {
            return compressPngByScaling(bitmap, minBytes, maxBytes);
        }

        return compressLossyByQuality(bitmap, minBytes, maxBytes, format);
    }

    /**
     * Tries quality alone at the original size first. If even quality 100 is below the minimum, it
     * upscales by 1.1 to 3.0 in 0.1 steps; once quality 100 at a scale reaches the minimum without
     * any quality fitting, larger scales are not tried. Otherwise it downscales by 0.9 down to
     * 0.1. Returns null when no scale gives an in-range result.
     */
    private byte[] compressLossyByQuality(Bitmap bitmap, long minBytes, long maxBytes,
                                           Bitmap.CompressFormat format) {
        byte[] result = compressByQuality(bitmap, minBytes, maxBytes, format);
        if (result != null) return result;

        byte[] qualityMax = compressBitmap(bitmap, format, 100);
        if (qualityMax.length < minBytes) {
            for (float s = 1.1f; s <= 3.0f; s += 0.1f) {
                int nw = Math.max(1, (int) (bitmap.getWidth() * s));
                int nh = Math.max(1, (int) (bitmap.getHeight() * s));
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
                byte[] r = compressByQuality(scaled, minBytes, maxBytes, format);
                if (r != null) {
                    scaled.recycle();
                    return r;
                }
                byte[] qMax = compressBitmap(scaled, format, 100);
                scaled.recycle();
                if (qMax.length >= minBytes) break;
            }
            return null;
        }

        for (float s = 0.9f; s >= 0.1f; s -= 0.1f) {
            int nw = Math.max(1, (int) (bitmap.getWidth() * s));
            int nh = Math.max(1, (int) (bitmap.getHeight() * s));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
            byte[] r = compressByQuality(scaled, minBytes, maxBytes, format);
            if (r != null) {
                scaled.recycle();
                return r;
            }
        }

        return null;
    }

    /**
     * Bisects quality from 1 to 100, assuming size grows with quality, and aims for the middle of
     * the range. An in-range result is kept if it is closer to that middle, returned at once if
     * within 1024 bytes of it, and otherwise the search moves to lower quality. This takes at most
     * 7 encodes. Example: 100 to 200 KB gives a target of 153600 bytes; quality 50 at 260 KB goes
     * lower, and quality 25 at 140 KB is kept. Returns null if no tried quality landed in range.
     */
    private byte[] compressByQuality(Bitmap bitmap, long minBytes, long maxBytes,
                                      Bitmap.CompressFormat format) {
        int low = 1;
        int high = 100;
        long target = (minBytes + maxBytes) / 2;
        long bestDiff = Long.MAX_VALUE;
        byte[] bestResult = null;

        while (low <= high) {
            int mid = (low + high) / 2;
            byte[] compressed = compressBitmap(bitmap, format, mid);
            if (compressed.length >= minBytes && compressed.length <= maxBytes) {
                long diff = Math.abs(compressed.length - target);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    bestResult = compressed;
                }
                if (diff < 1024) {
                    return compressed;
                }
                high = mid - 1;
            } else if (compressed.length < minBytes) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }

        return bestResult;
    }

    /**
     * Encodes into memory; the boolean result of compress is not checked, so the bytes returned
     * are whatever the encoder wrote.
     */
    private byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, baos);
        return baos.toByteArray();
    }

    /**
     * The full size is tried first. If it is too small, the image is upscaled step by step until
     * the size passes the minimum, and the search then bisects between the previous and current
     * scale. If it is too large, the search bisects between 0.1 and 1.0.
     */
    private byte[] compressPngByScaling(Bitmap bitmap, long minBytes, long maxBytes) {
        byte[] fullResult = compressBitmap(bitmap, Bitmap.CompressFormat.PNG, 100);
        if (fullResult.length >= minBytes && fullResult.length <= maxBytes) {
            return fullResult;
        }

        if (fullResult.length < minBytes) {
            for (float s = 1.1f; s <= 3.0f; s += 0.1f) {
                int nw = Math.max(1, (int) (bitmap.getWidth() * s));
                int nh = Math.max(1, (int) (bitmap.getHeight() * s));
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
                byte[] scaledResult = compressBitmap(scaled, Bitmap.CompressFormat.PNG, 100);
                if (scaledResult.length >= minBytes && scaledResult.length <= maxBytes) {
                    scaled.recycle();
                    return scaledResult;
                }
                // A size at or above the minimum that failed the range test must be above the
                // maximum, so the fitting scale lies between the previous step and this one.
                if (scaledResult.length >= minBytes) {
                    float lo = s - 0.1f;
                    float hi = s;
                    byte[] r = binarySearchPngScale(bitmap, lo, hi, minBytes, maxBytes);
                    scaled.recycle();
                    return r;
                }
                scaled.recycle();
            }
            return null;
        }

        return binarySearchPngScale(bitmap, 0.1f, 1.0f, minBytes, maxBytes);
    }

    // Bisects the scale factor, keeping the in-range result closest to the middle of the range
    private byte[] binarySearchPngScale(Bitmap bitmap, float minScale, float maxScale,
                                         long minBytes, long maxBytes) {
        long target = (minBytes + maxBytes) / 2;
        long bestDiff = Long.MAX_VALUE;
        byte[] bestResult = null;

        // The loop stops once the interval is 0.01 or less; a 0.1 to 1.0 interval halves 7 times
        // (0.9 / 128 ≈ 0.007). An in-range result raises the lower bound, so the search keeps
        // trying larger scales.
        while (maxScale - minScale > 0.01f) {
            float scale = (minScale + maxScale) / 2;
            int nw = Math.max(1, (int) (bitmap.getWidth() * scale));
            int nh = Math.max(1, (int) (bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
            byte[] compressed = compressBitmap(scaled, Bitmap.CompressFormat.PNG, 100);
            scaled.recycle();

            if (compressed.length >= minBytes && compressed.length <= maxBytes) {
                long diff = Math.abs(compressed.length - target);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    bestResult = compressed;
                }
                if (diff < 1024) {
                    return compressed;
                }
                minScale = scale;
            } else if (compressed.length > maxBytes) {
                maxScale = scale;
            } else {
                minScale = scale;
            }
        }

        return bestResult;
    }

    /**
     * Returns 0 for a null or recycled bitmap or a failed encode; a 0 result hides the
     * original-size label.
     */
    private long estimateBitmapBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(format, 100, baos);
            return baos.size();
        } catch (Exception ex) {
            if (LogConfig.enabled) {
                ex.printStackTrace();
            }
        }

        return 0;
    }

    private void showSuccessState() {
        String sizeText = android.text.format.Formatter.formatFileSize(this, mCompressedData.length);
        // Formatter output is locale-specific; upper-casing with the root locale and collapsing
        // whitespace turns text such as "512 kB" into "512 KB".
        mTvFileSize.setText(sizeText.toUpperCase(Locale.ROOT).replaceAll("\\s+", " "));

        if (mOriginalSizeBytes > 0) {
            String originalSizeText = android.text.format.Formatter.formatFileSize(
                    this, mOriginalSizeBytes);
            mTvFileSizeOrigin.setText(originalSizeText.toUpperCase(Locale.ROOT).replaceAll("\\s+", " "));
            mTvFileSizeOrigin.setVisibility(View.VISIBLE);
            mTvFileSizeArrow.setVisibility(View.VISIBLE);
        } else {
            mTvFileSizeOrigin.setVisibility(View.GONE);
            mTvFileSizeArrow.setVisibility(View.GONE);
        }

        mInputSection.setVisibility(View.GONE);
        mSuccessSection.setVisibility(View.VISIBLE);

        // Insets are requested again so the newly visible success section gets the same keyboard
        // translation.
        ViewCompat.requestApplyInsets(mContentContainer);
    }

    private void showInputState() {
        mSuccessSection.setVisibility(View.GONE);
        mInputSection.setVisibility(View.VISIBLE);

        ViewCompat.requestApplyInsets(mContentContainer);
    }

    private void dismissLoadingDialog() {
        // dismissAllowingStateLoss lets the worker's posted callback run even after the state was
        // saved; clearing the field makes a second call a no-op.
        if (mDialogLoading != null && mDialogLoading.isAdded()) {
            mDialogLoading.dismissAllowingStateLoss();
            mDialogLoading = null;
        }
    }

    private void saveCurrentBitmap() {
        if (mCompressedData == null) return;

        // Only the bounds of the encoded bytes are decoded, giving the output's actual pixel size,
        // which can differ from the source after the scale searches.
        android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(mCompressedData, 0, mCompressedData.length, opts);

        com.prisario.photoeditor.manager.data.IDPhoto idPhoto = new com.prisario.photoeditor.manager.data.IDPhoto();
        idPhoto.setBgIndex(5);
        idPhoto.setThumbPath(com.prisario.photoeditor.utils.PhotoTypeNames.getResourceName(this, ResourceIds.resize));
        idPhoto.setTitle(mImagePath);
        idPhoto.setPixelWidth(opts.outWidth);
        idPhoto.setPixelHeight(opts.outHeight);
        // The resolution comes from the source file's EXIF data and also drives the millimetre
        // sizes below; a bitmap with no path gets the default value.
        int dpi = getImageDpi(mImagePath);
        idPhoto.setDpi(dpi);
        idPhoto.setFormat(mOutputSuffix);
        idPhoto.setSizeType(1);
        float mmWidth = com.prisario.photoeditor.utils.SizeConverter.pixelToMm(opts.outWidth, dpi);
        float mmHeight = com.prisario.photoeditor.utils.SizeConverter.pixelToMm(opts.outHeight, dpi);
        idPhoto.setMmWidth(mmWidth);
        idPhoto.setMmHeight(mmHeight);

        com.prisario.photoeditor.manager.save.SaveTask task = new com.prisario.photoeditor.manager.save.SaveTask(
                mCompressedData, idPhoto, mCompressFormat);
        // The task is queued and the done screen is opened at once, without waiting for the write
        // to finish.
        com.prisario.photoeditor.manager.save.SaveTaskManager.getInstance().execute2(task);
        SaveDoneActivity.openActivity(this, new com.prisario.photoeditor.manager.params.IDPhotoParams().setPhoto(idPhoto));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlideUtils.clearImage(this, previewImage);
    }

    /**
     * EXIF stores XResolution as a rational string, so "300/1" gives 300 and "720000/10000" gives
     * 72. The first DpiValues entry is returned for an empty path, a missing or malformed tag, a
     * zero denominator, a non-positive result, or a read error.
     */
    private int getImageDpi(String path) {
        if (TextUtils.isEmpty(path)) {
            return DpiValues.values[0];
        }
        try {
            androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(path);
            String value = exif.getAttribute("XResolution");
            if (!TextUtils.isEmpty(value)) {
                String[] parts = value.split("/");
                if (parts.length == 2) {
                    try {
                        float numerator = Float.parseFloat(parts[0]);
                        float denominator = Float.parseFloat(parts[1]);
                        if (denominator != 0) {
                            int dpi = Math.round(numerator / denominator);
                            if (dpi > 0) {
                                return dpi;
                            }
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        } catch (IOException ex) {
            if (LogConfig.enabled) {
                ex.printStackTrace();
            }
        }
        return DpiValues.values[0];
    }

    @Override
    public void onFocusChange(View paramView, boolean paramBoolean) {
        validateAll();

        if (AppConfig.immersive) {
            return;
        }

        if (paramBoolean) {
            com.lfj.common.view.translucent.TranslucentContainer translucentBar = getTranslucentBar();
            if (translucentBar != null) {
                translucentBar.setConsumeSystemWindowInsets(false);
            }

            ViewCompat.requestApplyInsets(mContentContainer);
            mContentContainer.postDelayed(() -> ViewCompat.requestApplyInsets(mContentContainer), 200L);
            mContentContainer.postDelayed(() -> ViewCompat.requestApplyInsets(mContentContainer), 500L);
            mContentContainer.postDelayed(() -> ViewCompat.requestApplyInsets(mContentContainer), 800L);
        } else {
            mContentContainer.postDelayed(() -> ViewCompat.requestApplyInsets(mContentContainer), 100L);
            mContentContainer.postDelayed(() -> ViewCompat.requestApplyInsets(mContentContainer), 300L);
        }
    }

    /**
     * Returns the container only when it is the direct parent of mContentContainer; every caller
     * checks for null.
     */
    private com.lfj.common.view.translucent.TranslucentContainer getTranslucentBar() {
        if (mContentContainer != null && mContentContainer.getParent() instanceof com.lfj.common.view.translucent.TranslucentContainer) {
            return (com.lfj.common.view.translucent.TranslucentContainer) mContentContainer.getParent();
        }
        return null;
    }
}
