/*
 * Adds a text caption to an ID photo and saves the result at a dpi the user picks. bindView reads
 * IDPhotoParams from the intent and posts an AnnotationInitTask. That task loads the source bitmap
 * into the AnnotationView, restores the earlier caption when re-editing and installs the length
 * filter. Each text change is copied into the AnnotationView. Saving works out the output pixel
 * size, picks a file format from the settings, builds an IDPhoto describing the result, queues a
 * BitmapSaveTask and opens SaveDoneActivity without waiting for it. The soft-keyboard listener
 * shows or hides the edit toolbar and adjusts padding; it is registered in bindView and
 * unregistered in onDestroy.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import billing.BillingStateEvent;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseBannerActivity;
import com.prisario.photoeditor.dialog.DialogDPI;
import com.prisario.photoeditor.dialog.DialogQuit;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.ResourceUtils;
import com.prisario.photoeditor.utils.SizeConverter;
import com.prisario.photoeditor.utils.StorageUtils;
import com.prisario.photoeditor.view.crop.AnnotationView;
import com.lb.library.ClickUtils;
import com.lb.library.KeyboardUtil;
import com.lb.library.SystemBarUtil;
import com.lb.library.ToastUtils;
import com.lfj.common.SoftKeyBoardListener;
import dpi.DpiValues;
import display.NavigationBarState;
import bus.EventSubscribe;
import resources.R;
import saveformat.SavePathHolder;
import task.TaskRunner;

public class AnnotationActivity extends BaseBannerActivity implements View.OnClickListener {

    private static final String TAG = "AnnotationActivity";
    public static void openActivity(Activity activity, IDPhotoParams params) {
        Intent intent = new Intent(activity, AnnotationActivity.class);
        intent.putExtra(EditorParams.KEY_PARAMS, params);
        activity.startActivity(intent);
    }
    /**
     * These fields are package-private because AnnotationInitTask fills them in.
     */
    AnnotationView mAnnotationView;
    EditText mEditText;
    private ScrollView scrollView;
    IDPhotoParams mIDPhotoParams;
    TextView mDPIBtn;
    /**
     * Starts at the first DpiValues entry; AnnotationInitTask replaces it with the photo's dpi
     * when re-editing, and the DPI dialog replaces it when the user picks one.
     */
    int dpi = DpiValues.values[0];
    private ImageView mClearBtn;
    /**
     * Stays null if decoding fails, and saveCurrentBitmap then does nothing.
     */
    Bitmap mOriginBitmap;

    private final SoftKeyBoardListener.KeyBoardChangeListener mOnSoftKeyBoardChangeListener = new SoftKeyBoardListener.KeyBoardChangeListener() {
        @Override
        public void onKeyboardShow(int i) {
            SystemBarUtil.setHideNavigationBar(getWindow(), !NavigationBarState.hasNavigationBar);
            findViewById(R.id.ev_edit_bottom_layout).setVisibility(View.VISIBLE);
            scrollView.setPadding(0, 0, 0, 0);
        }

        @Override
        public void onKeyboardHide(int i) {
            findViewById(R.id.ev_edit_bottom_layout).setVisibility(View.GONE);
            // Bottom padding is the listener's value only when the device has a navigation bar;
            // the posted scroll runs after the new padding so the view ends at the bottom of its
            // content.
            scrollView.setPadding(0, 0, 0, NavigationBarState.hasNavigationBar ? i : 0);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_annotation;
    }

    @Override
    protected void onDestroy() {
        SoftKeyBoardListener.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // A DPI dialog restored after recreation is dismissed, since its listener is attached only
        // in onClick.
        if (savedInstanceState != null) {
            BDialog dialog = (DialogDPI) getSupportFragmentManager().findFragmentByTag(DialogDPI.class.getSimpleName());
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
        mIDPhotoParams = getIntent().getParcelableExtra(EditorParams.KEY_PARAMS);
        if (mIDPhotoParams == null) {
            finish();
        }
        SoftKeyBoardListener.register(this, mOnSoftKeyBoardChangeListener);
        scrollView = findViewById(R.id.ev_edit_scrollview);
        Toolbar toolbar = view.findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.setTitle(R.string.annotation_caption);
        view.findViewById(R.id.btn_save).setOnClickListener(this);
        mDPIBtn = view.findViewById(R.id.btn_dpi);
        mDPIBtn.setOnClickListener(this);

        mAnnotationView = view.findViewById(R.id.annotation_view);
        // The load is posted so it runs once the AnnotationView is in the window, not during
        // bindView.
        mAnnotationView.post(new AnnotationInitTask(this));
        mEditText = view.findViewById(R.id.ev_edit_container);
        mClearBtn = view.findViewById(R.id.ev_edit_delete);
        mClearBtn.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the clear button's space, so the layout does
                // not shift as text appears.
                mClearBtn.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                mAnnotationView.setText(editable.toString());
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (!ClickUtils.canClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ev_edit_delete) {
            mEditText.setText("");
        } else if (id == R.id.btn_dpi) {
            // The keyboard is hidden before the dialog opens.
            KeyboardUtil.hideKeyboardAndClearFocus(mEditText, this);
            DialogDPI create = DialogDPI.create(dpi);
            create.setListener(new DialogDPI.OnDpiSelectedListener() {
                @Override
                public void onDpiSelected(int dpi) {
                    // Only the stored dpi and the label change here; the new value is used when
                    // saving.
                    AnnotationActivity.this.dpi  = dpi;
                    mDPIBtn.setText(String.valueOf(dpi) + "dpi");
                }
            });
            create.show(getSupportFragmentManager(), DialogDPI.class.getSimpleName());
        } else if (id == R.id.btn_save) {
            // Saving runs only from the interstitial's callback.
            AdManager.showFeatureInterstitial(this, false, new Runnable() {
                @Override
                public void run() {
                    saveCurrentBitmap(dpi);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back always shows the quit dialog instead of closing at once.
        showExitDialog(new ExitQuitListener(this));
    }
    @EventSubscribe
    public void onEventBillingStateChanged(BillingStateEvent billingStateEvent) {
        runAfterResumed(new TaskRunner.NamedRunnable(getClass().getSimpleName()) {
            @Override
            public void run() {
                AnnotationActivity.this.initBillingState();
                AnnotationActivity.this.onBillingStateChanged();
            }
        }, true);
    }

    public void saveCurrentBitmap(int dpiResult) {
        if (mOriginBitmap == null) return;
        // Saving needs getAvailableStorage() to report more than 50000000; otherwise a toast is
        // shown and nothing is queued.
        if (StorageUtils.getAvailableStorage() <= 50000000L) {
            ToastUtils.showToast(this, R.string.no_enough_storage);
            return;
        }
        // Output size is scaled from the photo's original dpi to the chosen one.
        final float whScale = (float) mAnnotationView.getWidth() / mAnnotationView.getHeight();
        // Example: a 413 px wide photo stored at 300 dpi, saved at 600 dpi, gives dpiScale 2 and
        // pw 826; with a 600 x 800 view, whScale is 0.75, so ph ≈ 1101.3 and scale ≈ 1.377.
        float dpiScale = (float) dpiResult / (mIDPhotoParams.getPhoto() == null ? DpiValues.values[0] : mIDPhotoParams.getPhoto().getDpi());
        final float pw = dpiScale * (mIDPhotoParams.getPhoto() == null ? mOriginBitmap.getWidth() : mIDPhotoParams.getPhoto().getPixelWidth());
        // Height follows the view's aspect ratio, so the caption area below the photo is included.
        final float ph = pw / whScale;
        // The inch sizes are used only when there is no source IDPhoto.
        final float iw = SizeConverter.pixelToInch(pw, dpiResult);
        final float ih = SizeConverter.pixelToInch(ph, dpiResult);
        // scale maps view coordinates to output pixels for BitmapSaveTask.
        final float scale = pw / mAnnotationView.getWidth();
        final String path;

        // Format 0 reuses the photo's format or the default one. The other values pick
        // fixed entries of SavePathHolder.extensions.
        int outputFormat = PhotoSettings.getInstance().getOutputFormat();
        if (outputFormat == 0) {
            if (mIDPhotoParams.getPhoto() != null && !TextUtils.isEmpty(mIDPhotoParams.getPhoto().getFormat())) {
                path = mIDPhotoParams.getPhoto().getFormat();
            } else {
                path = SavePathHolder.extensions[0];
            }
        } else if (outputFormat == 1) {
            path = SavePathHolder.extensions[0];
        } else if (outputFormat == 2) {
            path = SavePathHolder.extensions[2];
        } else {
            path = SavePathHolder.extensions[3];
        }
        final BitmapSaveTask task = new BitmapSaveTask(mAnnotationView, mOriginBitmap, pw, ph, scale, path);
        // Without a source photo the thumb path holds the custom-photo label string.
        String thumb = mIDPhotoParams.getPhoto() != null ? mIDPhotoParams.getPhoto().getThumbPath() : ResourceUtils.getString(this, R.string.id_photo_custom);
        IDPhoto photo;
        if (mIDPhotoParams.getPhoto() != null) {
            int bgIndex = mIDPhotoParams.getPhoto().getBgIndex();
            int requiredSize = mIDPhotoParams.getPhoto().getSizeType();
            // Size types 0 and 1 keep the photo's original inch or mm size, so only the dpi
            // changes; any other type records the newly computed pixel size.
            float wResult = pw, hResult = ph;
            if (requiredSize == 0) {
                wResult = mIDPhotoParams.getPhoto().getInchWidth();
                hResult = mIDPhotoParams.getPhoto().getInchHeight();
            } else if (requiredSize == 1) {
                wResult = mIDPhotoParams.getPhoto().getMmWidth();
                hResult = mIDPhotoParams.getPhoto().getMmHeight();
            }
            photo = new IDPhoto(requiredSize, wResult, hResult, dpiResult);
            // Only a re-edit draws the background and border round the source; a first caption
            // keeps the photo as its page shows it, border and all.
            if (!TextUtils.isEmpty(mIDPhotoParams.getPhoto().getResultPath())) {
                photo.setCutoutPath(mIDPhotoParams.getPhoto().getCutoutPath());
                photo.setFlag(mIDPhotoParams.getPhoto().getFlag());
                photo.setScale(mIDPhotoParams.getPhoto().getScale());
            }
            photo.setBgIndex(bgIndex);
        } else {
            // A photo with no prior record is stored as size type 0 (inches) with background index
            // 3.
            photo = new IDPhoto(0, iw, ih, dpiResult);
            photo.setBgIndex(3);
        }
        photo.setThumbPath(thumb);
        // The result path field carries the caption text and rotation carries the annotation size
        // percent; AnnotationInitTask reads the caption back from getResultPath when re-editing.
        photo.setResultPath(mAnnotationView.getText());
        photo.setRotation(mAnnotationView.getAnnotationSizePercent());
        task.setPhoto(photo);
        task.setReEditEntity(mAnnotationView.getReEditEntity());
        SaveTaskManager.getInstance().execute2(task);
        // The done screen opens right after queuing, with the new photo and loadFromCache set,
        // while the save may still be running.
        SaveDoneActivity.openActivity(this, mIDPhotoParams.setPhoto(photo).withSimpleMode(false).withLoadFromCache(true));
    }


    public void showExitDialog(DialogQuit.QuitListener listener) {
        DialogQuit dialog = new DialogQuit(this);
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * The filter is appended rather than replacing the existing filters, so filters already on the
     * EditText still apply.
     */
    void setMaxLengthFilter(EditText editText) {
        InputFilter[] filtersArr = editText.getFilters();
        InputFilter[] maxLengthFilter = new InputFilter[]{
                new InputFilter() {
                    // Shortens the inserted text until the annotation no longer exceeds its maximum length.
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (!mAnnotationView.isReachMaxLength(source)) {
                            // Returning null accepts the insertion unchanged, as InputFilter
                            // defines.
                            return null;
                        } else {
                            // A multi-character insertion, such as a paste, is cut from its end
                            // one character at a time until it fits; a single character that does
                            // not fit is rejected with an empty string.
                            if (end > 1) {
                                while (mAnnotationView.isReachMaxLength(source.subSequence(0, end))){
                                    end--;
                                }
                                return source.subSequence(0, end);
                            } else {
                                return "";
                            }
                        }
                    }
                }
        };
        if (filtersArr == null || filtersArr.length < 1) {
            editText.setFilters(maxLengthFilter);
            return;
        }
        // With one existing filter, the new array has length 2 and the length filter sits last.
        InputFilter[] newFilters = new InputFilter[filtersArr.length + 1];
        System.arraycopy(filtersArr, 0, newFilters, 0, filtersArr.length);
        newFilters[newFilters.length - 1] = maxLengthFilter[0];
        editText.setFilters(newFilters);
    }
}
