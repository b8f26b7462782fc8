/*
 * Lets the user crop, mirror and tilt an ID photo to the size in an IDPhotoEntity, then passes the
 * crop result on to the editor screen. bindView reads the entity from the intent and finishes if
 * it is absent. It defers loading AppDirectoryManager's bitmap into the CropView until the view is
 * posted, where initCropView sets the ratio and labels. The seek bar, the navigation items and the
 * reset button all act on the CropView's rotation, with progress 45 meaning no tilt. A successful
 * return from the cutout screen (request code 22) reloads the bitmap, and onStop calls
 * AppDirectoryManager.release() off the UI thread.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import billing.BillingStateEvent;
import com.prisario.photoeditor.base.BaseBannerActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.guide.AdjustGuideFragment;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.SizeConverter;
import com.prisario.photoeditor.view.crop.CropView;
import com.prisario.photoeditor.view.navigation.NavigationClickListener;
import com.prisario.photoeditor.view.navigation.NavigationLayout;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.FilterSeekBarListener;
import com.lfj.common.view.seekbar.SeekBar;
import bus.EventSubscribe;
import executor.BackgroundExecutor;
import resources.R;
import task.TaskRunner;

public class AdjustIDPhotoActivity extends BaseBannerActivity implements View.OnClickListener, FilterSeekBarListener, NavigationClickListener {
    /**
     * Read from the "key_id_photo_entity" extra that openActivity writes; a missing entity ends
     * the screen in bindView.
     */
    private IDPhotoEntity entity;
    private CustomSeekBar seekBar;
    private TextView tvProgress;
    private CropView cropView;
    private NavigationLayout navigationLayout;
    private ImageView btnReset;

    /** Applies the crop ratio and the size labels for the entity's size type (0 = inch, 1 = mm, else pixels). */
    private void initCropView() {
        if (entity.getRequiredSizeType() == 0) {
            float w = SizeConverter.round(entity.getInchWidth(), 1);
            float h = SizeConverter.round(entity.getInchHeight(), 1);
            int pw = (int) (SizeConverter.inchToPixel(w, entity.getDpi()));
            int ph = (int) (SizeConverter.inchToPixel(h, entity.getDpi()));
            // The ratio uses the unrounded sizes, so the crop frame keeps exact proportions while
            // only the labels show one decimal.
            cropView.setCropRatio(entity.getInchWidth() / entity.getInchHeight());
            cropView.setSizeTexts(new String[]{w + getString(R.string.size_unit_in), h + getString(R.string.size_unit_in), pw + getString(R.string.size_unit_px), ph + getString(R.string.size_unit_px)});
        } else if (entity.getRequiredSizeType() == 1) {
            float w = SizeConverter.round(entity.getMmWidth(), 1);
            float h = SizeConverter.round(entity.getMmHeight(), 1);
            int pw = (int) (SizeConverter.mmToPixel(w, entity.getDpi()));
            int ph = (int) (SizeConverter.mmToPixel(h, entity.getDpi()));
            // For example, a 35 x 45 mm entity gives a crop ratio of 35 / 45 ≈ 0.778, whatever the
            // dpi.
            cropView.setCropRatio(entity.getMmWidth() / entity.getMmHeight());
            cropView.setSizeTexts(new String[]{w + getString(R.string.size_unit_mm), h + getString(R.string.size_unit_mm), pw + getString(R.string.size_unit_px), ph + getString(R.string.size_unit_px)});
        } else {
            // Pixel mode truncates the pixel sizes to int and derives the mm labels from them
            // without rounding them to one decimal.
            int pw = (int) entity.getPixelWidth();
            int ph = (int) entity.getPixelHeight();
            float w = SizeConverter.pixelToMm(pw, entity.getDpi());
            float h = SizeConverter.pixelToMm(ph, entity.getDpi());
            cropView.setCropRatio(entity.getPixelWidth() / entity.getPixelHeight());
            cropView.setSizeTexts(new String[]{w + getString(R.string.size_unit_mm), h + getString(R.string.size_unit_mm), pw + getString(R.string.size_unit_px), ph + getString(R.string.size_unit_px)});
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adjust_idphoto;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Finishing here returns before any view is bound, so cropView stays null; onResume checks
        // for that and finishes again.
        entity = getIntent().getParcelableExtra("key_id_photo_entity");
        if (entity == null) {
            finish();
            return;
        }
        Toolbar toolbar = view.findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdjustIDPhotoActivity.this.onBackPressed();
            }
        });
        this.cropView = findViewById(R.id.crop_view);
        // Posting delays the bitmap, background colour and ratio setup until the CropView is in
        // the window, rather than running it during bindView.
        this.cropView.post(new Runnable() {
            public void run() {
                AdjustIDPhotoActivity.this.cropView.setBitmap(AppDirectoryManager.getInstance().getBitmap());
                AdjustIDPhotoActivity.this.cropView.setBitmapBgColor(AdjustIDPhotoActivity.this.entity.getBgColor());
                initCropView();
            }
        });
        view.findViewById(R.id.btn_continue).setOnClickListener(this);
        this.btnReset = view.findViewById(R.id.btn_reset);
        this.btnReset.setOnClickListener(this);
        this.tvProgress = view.findViewById(R.id.photo_mold_seek_bar_text);
        this.seekBar = mContentView.findViewById(R.id.photo_mold_seek_bar);
        this.seekBar.setOnSeekBarChangeListener(this);
        // Starts at 0 to match the centred progress of 45 (see onProgressChanged).
        this.tvProgress.setText(String.valueOf(0));
        this.navigationLayout = findViewById(R.id.id_photo_view);
        this.navigationLayout.setOnNavigationClickListener(this);
        // onNavigationClick acts only on indexes 0 to 2; index 3 has no branch there.
        this.navigationLayout.selectItem(3);
        // The guide is shown once: the setting is cleared as soon as the fragment is started.
        if (PhotoSettings.getInstance().isShowAdjustPhotosTips()) {
            startFragment(new AdjustGuideFragment());
            PhotoSettings.getInstance().setShowAdjustPhotosTips(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isDestroyed())
            return;
        // 22 is the request code given to CutoutActivity in onNavigationClick; on RESULT_OK the
        // new bitmap replaces the old one, the ratio and labels are reapplied and the slider
        // returns to centre.
        if (requestCode == 22) {
            if (RESULT_OK == resultCode) {
                this.cropView.setBitmap(AppDirectoryManager.getInstance().getBitmap());
                initCropView();
                this.seekBar.setProgress(45);
            }
        }
    }

    public void onBackPressed() {
        // Back goes to an open fragment first: if its onBack returns false it is removed, and the
        // activity handles back only when fragment_container holds nothing.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            if (!fragment.onBack()) {
                removeFragment(fragment);
            }
            return;
        }
        super.onBackPressed();
    }


    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_continue) {
            // The crop result is stored before the interstitial, and the editor is opened only in
            // the interstitial's callback, with the entity and the current mirror state.
            AppDirectoryManager.getInstance().saveCropResult(this.cropView.getCropResult());
            AdManager.showFeaturesInterstitial(this, () -> EditorIDPhotoActivity.openActivity(this, entity, cropView.isMirror()));
        } else if (id == R.id.btn_reset) {
            // Reset sets the free tilt to 0 and centres the slider to match.
            this.cropView.rotate(0);
            this.seekBar.setProgress(45);
        }
    }

    @EventSubscribe
    public void onEventBillingStateChanged(BillingStateEvent event) {
        runAfterResumed(new TaskRunner.NamedRunnable(getClass().getSimpleName()) {
            @Override
            public void run() {
                AdjustIDPhotoActivity.this.initBillingState();
                AdjustIDPhotoActivity.this.onBillingStateChanged();
            }
        }, true);
    }

    public void onNavigationClick(int index) {
        switch (index) {
            case 0:
                // The cutout screen reports back through onActivityResult with this request code.
                CutoutActivity.openActivity(this, 22);
                return;
            case 1:
                // Mirroring and the right quarter turn each recentre the slider.
                this.cropView.mirror();
                this.seekBar.setProgress(45);
                return;
            case 2:
                this.cropView.rotateRight();
                this.seekBar.setProgress(45);
                return;
            default:
                return;
        }
    }

    // The seek bar is centered at 45, so the shown value ranges around 0.
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // The label is updated on every change, but the CropView is tilted only when fromUser is
        // true; progress 60 shows 15 and, when dragged, rotates by 15.
        this.tvProgress.setText(String.valueOf(progress - 45));
        if (fromUser && this.cropView != null) {
            this.cropView.rotate(progress - 45);
        }
    }

    protected void onResume() {
        super.onResume();
        // A null cropView means bindView returned early because the entity was missing.
        if (this.cropView == null) {
            finish();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    protected void onStop() {
        super.onStop();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            public void run() {
                AppDirectoryManager.getInstance().release();
            }
        });
    }

    /**
     * The entity goes in under the same key bindView reads back.
     */
    public static void openActivity(Activity activity, IDPhotoEntity idPhotoEntity) {
        Intent intent = new Intent(activity, AdjustIDPhotoActivity.class);
        intent.putExtra("key_id_photo_entity", idPhotoEntity);
        activity.startActivity(intent);
    }
}
