/*
 * Lets the user straighten, mirror and rotate a bitmap held by AppDirectoryManager inside a
 * CropView, then crop it and move on to an editor. The image path extra only gates setup: when it
 * is empty nothing is bound, cropView stays null and onResume finishes the activity. The bitmap is
 * loaded after layout, and the seek bar maps progress to an angle by subtracting 45. Confirming
 * goes through an interstitial, then confirmCrop writes the crop back to AppDirectoryManager and
 * opens either the ID-photo editor or the background editor. Every onStop clears that shared store
 * on a background thread.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.prisario.photoeditor.base.BaseBannerActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.guide.AdjustGuideFragment;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.prisario.photoeditor.view.crop.CropView;
import com.prisario.photoeditor.view.navigation.NavigationClickListener;
import com.prisario.photoeditor.view.navigation.NavigationLayout;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.FilterSeekBarListener;
import com.lfj.common.view.seekbar.SeekBar;

import billing.BillingStateEvent;
import bus.EventSubscribe;
import executor.BackgroundExecutor;
import dpi.DpiValues;
import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;
import task.TaskRunner;

/**
 * 调整证件照片角度、位置
 */
public class AdjustBackgroundActivity extends BaseBannerActivity implements
        View.OnClickListener, FilterSeekBarListener, NavigationClickListener {
    private static final String KEY_ENTER_ID_PHOTO_EDITOR = "key_enter_id_photo_editor";
    private CropView cropView;
    private ImageView btnReset;
    private CustomSeekBar seekBar;
    private TextView tvProgress;
    private NavigationLayout navigationLayout;

    /**
     * Pixel size of the bitmap as first loaded; the post runnable sets them, and confirmCrop reads
     * them later.
     */
    private int width, height;
    /**
     * Uses the first DpiValues entry for the millimetre labels, the same entry confirmCrop gives
     * the entity.
     */
    private int dpi = DpiValues.values[0];
    private String imagePath;
    private boolean enterIDPhotoEditor;

    /**
     * Without the flag extra, enterIDPhotoEditor reads as false, so confirming leads to
     * EditBackgroundActivity.
     */
    public static void openActivity(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, AdjustBackgroundActivity.class);
        intent.putExtra("key_image_path", imagePath);
        activity.startActivity(intent);
    }

    public static void openActivity(Activity activity, String imagePath, boolean canEnterIDPhotoEditor) {
        Intent intent = new Intent(activity, AdjustBackgroundActivity.class);
        intent.putExtra("key_image_path", imagePath);
        intent.putExtra(KEY_ENTER_ID_PHOTO_EDITOR, canEnterIDPhotoEditor);
        activity.startActivity(intent);
    }

    @Override
    protected void bindView(View top, Bundle savedInstanceState) {
        imagePath = getIntent().getStringExtra("key_image_path");
        enterIDPhotoEditor = getIntent().getBooleanExtra(KEY_ENTER_ID_PHOTO_EDITOR, false);
        if (!TextUtils.isEmpty(imagePath)) {
            Toolbar toolbar = top.findViewById(IdRes.toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            /*crop rect view*/
            cropView = findViewById(IdRes.crop_view);
            // Deferred until the crop view is laid out before the bitmap and its size labels are
            // applied.
            cropView.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = AppDirectoryManager.getInstance().getBitmap();
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                    cropView.setBitmap(bitmap);
                    cropView.setBitmapBgColor(getResources().getColor(ColorRes.id_photo_background));
                    // The crop ratio matches the bitmap, so 600x800 gives 0.75.
                    cropView.setCropRatio(width / (float) height);

                    // These values are millimetres from pixelToMm at the chosen dpi, whatever the
                    // local names suggest.
                    float bi2in = SizeConverter.pixelToMm(width, dpi);
                    float h2in = SizeConverter.pixelToMm(height, dpi);
                    // The labels are ordered as millimetre width, millimetre height, pixel width
                    // and pixel height.
                    String[] sizeTexts = new String[4];
                    sizeTexts[0] = bi2in + getString(ResourceIds.size_unit);
                    sizeTexts[1] = h2in + getString(ResourceIds.size_unit);
                    sizeTexts[2] = width + getString(ResourceIds.pixel_unit);
                    sizeTexts[3] = height + getString(ResourceIds.pixel_unit);
                    cropView.setSizeTexts(sizeTexts);
                }
            });
            top.findViewById(IdRes.crop_confirm).setOnClickListener(this);
            btnReset = top.findViewById(IdRes.reset);
            btnReset.setOnClickListener(this);
            tvProgress = top.findViewById(IdRes.progress_text);
            seekBar = mContentView.findViewById(IdRes.seek_bar);
            // Progress 45 is the neutral position, so the label starts at 0.
            seekBar.setProgress(45);
            seekBar.setOnSeekBarChangeListener(this);
            tvProgress.setText(String.valueOf(0));

            navigationLayout = findViewById(IdRes.navigation_layout);
            navigationLayout.setOnNavigationClickListener(this);
            navigationLayout.selectItem(3);

            // The guide appears only once, because the flag is cleared right after the fragment
            // starts.
            if (PhotoSettings.getInstance().isShowAdjustPhotosTips()) {
                AdjustGuideFragment fragment = new AdjustGuideFragment();
                startFragment(fragment);

                PhotoSettings.getInstance().setShowAdjustPhotosTips(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_adjust_background;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive after the activity is destroyed, and its views must not be touched
        // then.
        if (isDestroyed()) return;
        // 22 is the request code passed to CutoutActivity in onNavigationClick, and -1 is
        // Activity.RESULT_OK. On success the bitmap is reloaded from the store and the angle is
        // reset.
        if (requestCode == 22 && -1 == resultCode) {
            cropView.setBitmap(AppDirectoryManager.getInstance().getBitmap());
            seekBar.setProgress(45);
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment in the container gets the back press first; if its onBack returns false it is
        // removed, and the activity closes only when no fragment is present.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(IdRes.fragment_container);
        if (fragment != null) {
            if (fragment.onBack()) {
                return;
            } else {
                removeFragment(fragment);
                return;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.crop_confirm) {
            // confirmCrop runs as the callback that follows the interstitial.
            AdManager.showFeaturesInterstitial(this, this::confirmCrop);
        } else if (id == IdRes.reset) {
            // The rotation is reset on the view directly, and the seek bar returns to its neutral
            // 45.
            cropView.rotate(0);
            seekBar.setProgress(45);
        }
    }

    @EventSubscribe
    public void onEventBillingStateChanged(BillingStateEvent event) {
        // The billing refresh is deferred until the activity is resumed.
        runAfterResumed(new TaskRunner.NamedRunnable(getClass().getSimpleName()) {
            @Override
            public void run() {
                AdjustBackgroundActivity.this.initBillingState();
                AdjustBackgroundActivity.this.onBillingStateChanged();
            }
        }, true);
    }

    @Override
    public void onNavigationClick(int position) {
        switch (position) {
            case 0:
                CutoutActivity.openActivity(this, 22);
                break;
            case 1:
                // After a mirror or quarter turn the seek bar returns to neutral, so the fine
                // angle starts again from 0.
                cropView.mirror();
                seekBar.setProgress(45);
                break;
            case 2:
                cropView.rotateRight();
                seekBar.setProgress(45);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 60 shows 15 and progress 0 shows -45.
        int value = progress - 45;
        tvProgress.setText(String.valueOf(value));
        // Only user drags rotate the view; the value label updates for every change.
        if (fromUser) {
            if (cropView != null) {
                cropView.rotate(value);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cropView is null only when bindView skipped setup because the path was empty, so there
        // is nothing to show.
        if (cropView == null) {
            finish();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The shared bitmap store is emptied off the main thread each time this activity stops.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppDirectoryManager.getInstance().clear();
            }
        });
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void confirmCrop() {
        // The crop result is stored before the next screen opens, so that screen reads the cropped
        // bitmap from the store.
        AppDirectoryManager.getInstance().setBitmap(cropView.getCropResult());

        IDPhotoEntity idPhoto = new IDPhotoEntity();
        idPhoto.setDpi(DpiValues.values[0]);
        idPhoto.setRequiredSizeType(1);
        idPhoto.setTitleId(PhotoTypeNames.getResourceName(this, ResourceIds.adjust_photo));
        idPhoto.setBgColor(getResources().getColor(ColorRes.id_photo_background));
        // These sizes come from the bitmap as first loaded, and the millimetre values are derived
        // from them at the entity's dpi.
        idPhoto.setPixelWidth(width);
        idPhoto.setPixelHeight(height);
        idPhoto.setMmWidth(SizeConverter.pixelToMm(width, idPhoto.getDpi()));
        idPhoto.setMmHeight(SizeConverter.pixelToMm(height, idPhoto.getDpi()));
        // The flag chosen at launch decides the next screen; only the ID-photo editor also
        // receives the mirror state.
        if (enterIDPhotoEditor) {
            EditorIDPhotoActivity.openActivity(this, idPhoto, cropView.isMirror(), 2);
        } else {
            EditBackgroundActivity.openActivity(this, idPhoto);
        }
    }
}
