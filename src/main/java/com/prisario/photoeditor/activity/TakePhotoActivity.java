/*
 * Shows the requirements of one ID-photo spec and lets the user pick a gallery photo or capture
 * one. The spec covers its size in inches, millimetres or pixels, its DPI and its background
 * colour, alongside a banner of five shooting tips. Each returned photo URI goes to segmentPhoto,
 * which on a background thread decodes it, checks for a face and segments it. The source and
 * segmented bitmaps are stored in AppDirectoryManager before AdjustIDPhotoActivity opens with the
 * entity. The fields entity, dpi, width, height, sizeWidth and sizeHeight are shared by
 * calculateSize, the two label setters and the DPI dialog callback. calculateSize must run before
 * either setter reads them.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import billing.BillingStateEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseBannerActivity;
import com.prisario.photoeditor.dialog.DialogDPI;
import com.prisario.photoeditor.dialog.DialogLoading;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.ui.IDPhotoGridSelectListener;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.FaceDetectorHelper;
import com.prisario.photoeditor.utils.GlideUtils;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.prisario.photoeditor.view.viewpager.CircleRoundRectIndicatorView;
import com.lb.library.ClickUtils;
import com.lb.library.DensityUtil;
import com.lb.library.CancelController;
import com.lb.library.LogConfig;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import bus.EventSubscribe;
import executor.BackgroundExecutor;
import idphoto.IdPhotoType;
import res.R;
import segment.ImageSegmenter;
import task.TaskRunner.NamedRunnable;

import java.util.ArrayList;
import java.util.List;

public class TakePhotoActivity extends BaseBannerActivity implements View.OnClickListener, OnPageChangeListener {
    private static final String TAG = "TakePhotoActivity";
    private IDPhotoEntity entity;
    /**
     * Output size in pixels, recomputed by calculateSize whenever dpi changes; zero or negative
     * values skip the preview resize in initView.
     */
    private int width;
    private int height;
    private int dpi;
    private int bgColor;
    /**
     * Physical size shown to the user: inches when the size type is 0, millimetres otherwise,
     * including the pixel type, whose values come from pixelToMm.
     */
    private float sizeWidth, sizeHeight;
    private AppCompatTextView mResolutionText;
    private TextView sizePixel, sizeTextView;

    // Size type 0 is given in inches, 1 in millimetres, anything else in pixels
    private void calculateSize() {
        // For inch and millimetre types the rounded physical size, not the raw entity value, feeds
        // the pixel conversion, so the pixel label follows the size label; the int cast drops any
        // fraction of a pixel.
        if (entity.getRequiredSizeType() == 0) {
            sizeWidth = SizeConverter.round(entity.getInchWidth(), 1);
            sizeHeight = SizeConverter.round(entity.getInchHeight(), 1);
            width = (int) SizeConverter.inchToPixel(sizeWidth, dpi);
            height = (int) SizeConverter.inchToPixel(sizeHeight, dpi);
        } else if (entity.getRequiredSizeType() == 1) {
            sizeWidth = SizeConverter.round(entity.getMmWidth(), 1);
            sizeHeight = SizeConverter.round(entity.getMmHeight(), 1);
            width = (int) SizeConverter.mmToPixel(sizeWidth, dpi);
            height = (int) SizeConverter.mmToPixel(sizeHeight, dpi);
        } else {
            // Pixel-type specs keep a fixed pixel size, so a new DPI only changes the millimetre
            // figures here, while the other types change pixels instead.
            width = (int) entity.getPixelWidth();
            height = (int) entity.getPixelHeight();
            sizeWidth = SizeConverter.pixelToMm(width, dpi);
            sizeHeight = SizeConverter.pixelToMm(height, dpi);
        }
    }

    private CircleRoundRectIndicatorView indicatorView;

    private AppCompatTextView mTipsText;

    private Banner banner;

    /**
     * Retry reopens the camera and cancel opens the gallery picker, the same choices segmentPhoto
     * wires up, then the loading view's background is replaced.
     */
    private void setupLoadingDialog(DialogLoading dialogLoading) {
        dialogLoading.setReOperationListener(new DialogLoading.ReOperationListener() {
            @Override
            public void onRetry() {
                openCustomCamera();
            }

            @Override
            public void onCancel() {
                uploadPhoto();
            }
        });
        dialogLoading.setLoadingViewBackground(R.drawable.s_bg, R.string.black_96_p, true, true);
    }

    /**
     * Posts to the UI thread because the dialog's listener and views are set up there.
     */
    private void onLoadPhotoFailed(DialogLoading dialogLoading) {
        runOnUiThread(() -> setupLoadingDialog(dialogLoading));
    }

    /**
     * Starts whatever intent the caller built; initView expects it to carry an IDPhotoEntity under
     * key_id_photo_entity.
     */
    public static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    private void initView() {
        final Intent intent = getIntent();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(TakePhotoActivity.this);
        entity = intent.getParcelableExtra("key_id_photo_entity");

        // Without an entity nothing below runs, so the views after this point keep their layout
        // defaults and no listeners.
        if (null == entity) {
            return;
        }
        dpi = entity.getDpi();

        calculateSize();


        final FrameLayout frameContainer = findViewById(R.id.id_photo_container);
        final ImageView photoView = findViewById(R.id.id_photo);
        // Posted so the container has been measured before its size is read. Example: a 1000x1000
        // container (ratio 1.0) and a 600x800 photo (ratio 0.75) take the else branch, giving
        // 750x1000; a 900x600 photo (ratio 1.5) gives 1000x666.
        frameContainer.post(new Runnable() {
            @Override
            public void run() {
                // Guards the width/height ratio below against a zero height.
                if (width <= 0 || height <= 0) {
                    return;
                }
                float rateContainer = (float) frameContainer.getWidth() / frameContainer.getHeight();
                float rateImg = (float) width / (float) height;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) photoView.getLayoutParams();
                if (rateImg > rateContainer) {
                    params.width = frameContainer.getWidth();
                    params.height = (int) (frameContainer.getWidth() / rateImg);
                } else {
                    params.width = (int) (frameContainer.getHeight() * rateImg);
                    params.height = frameContainer.getHeight();
                }
                photoView.setLayoutParams(params);
            }
        });
        // Only the Facebook and Twitter social specs swap in a sample image; other types keep the
        // layout's image.
        if (entity.getIdPhotoType() == IdPhotoType.SOCIAL.ordinal()) {
            if ("idPhotos_social_facebook".equals(entity.getTitleId())) {
                photoView.setImageResource(R.drawable.f_simg_2022_0513_1619675);
            } else if ("idPhotos_social_twitter".equals(entity.getTitleId())) {
                photoView.setImageResource(R.drawable.t_simg_2022_0513_1619676);
            }
        }

        TextView sizeManual = findViewById(R.id.size_manual);
        sizeManual.setText(PhotoTypeNames.getName(TakePhotoActivity.this, entity.getTitleId()));

        sizePixel = findViewById(R.id.size_pixel);
        setSizePixel();

        sizeTextView = findViewById(R.id.size_text);
        setSizeText();

        // 18dp square shared by the DPI arrow icon and the colour dot.
        int drawableSize = DensityUtil.dpToPx(TakePhotoActivity.this, 18);

        mResolutionText = findViewById(R.id.resolution_dpi);
        String dpiText = entity.getDpi() + getString(R.string.h_dpi);
        mResolutionText.setText(dpiText);
        Drawable exDrawable = AppCompatResources.getDrawable(this, R.drawable.qw_down);
        if (exDrawable != null) {
            exDrawable.setBounds(0, 0, drawableSize, drawableSize);
            mResolutionText.setCompoundDrawablesRelative(null, null, exDrawable, null);
        }
        mResolutionText.setOnClickListener(TakePhotoActivity.this);

        bgColor = entity.getBgColor();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setBounds(0, 0, drawableSize, drawableSize);
        drawable.setShape(GradientDrawable.OVAL);
        // A white dot gets a 1px primary-colour outline so it stays visible on a light background.
        if (bgColor == Color.WHITE) {
            drawable.setStroke(1, getResources().getColor(R.color.colorPrimary));
        }
        drawable.setColor(bgColor);
        AppCompatTextView bgColorView = findViewById(R.id.bg_color);
        bgColorView.setCompoundDrawablesRelative(null, null, drawable, null);
        mTipsText = findViewById(R.id.photo_tips_text);
        banner = findViewById(R.id.banner);
        indicatorView = (CircleRoundRectIndicatorView) findViewById(R.id.indicator);

        indicatorView.setDefaultColor(Color.LTGRAY);
        indicatorView.setSelectColor(ContextCompat.getColor(this, R.color.tips_background));
        // Five dots, one per banner image added below, so positions from the banner match the
        // indicator.
        indicatorView.setCount(5);


        List<Integer> imagesList = new ArrayList<>();
        imagesList.add(R.drawable.t_simg_2022_0513_162094);
        imagesList.add(R.drawable.t_simg_2022_0513_162095);
        imagesList.add(R.drawable.t_simg_2022_0513_162096);
        imagesList.add(R.drawable.t_simg_2022_0513_162097);
        imagesList.add(R.drawable.t_simg_2022_0513_162098);
        useBanner(imagesList);

        findViewById(R.id.upload_photos).setOnClickListener(this);
        findViewById(R.id.capture_photos).setOnClickListener(this);
    }

    private void setSizePixel() {
        // Reads width and height, so calculateSize must have run first.
        sizePixel.setText(getString(R.string.size_pixel, String.valueOf(width), String.valueOf(height)));
    }

    private void setSizeText() {
        // Size type 0 shows inches; every other type, pixel specs included, shows millimetres,
        // matching how calculateSize fills sizeWidth and sizeHeight.
        if (entity.getRequiredSizeType() == 0) {
            sizeTextView.setText(getString(R.string.inches_size, SizeConverter.round(sizeWidth, 1) + "",
                    SizeConverter.round(sizeHeight, 1) + ""));
        } else {
            sizeTextView.setText(getString(R.string.mm_size, SizeConverter.round(sizeWidth, 1) + "",
                    SizeConverter.round(sizeHeight, 1) + ""));
        }
    }

    // Loads the photo, checks it for a face and cuts the person out of the background
    private void segmentPhoto(final String photoURI) {
        // A null URI is ignored, so no dialog appears.
        if (null != photoURI) {
            // Runs off the main thread because Glide's submit().get() blocks until decoding
            // finishes.
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final DialogLoading dialogLoading = new DialogLoading();
                    dialogLoading.setParams(TakePhotoActivity.this, new CancelController());
                    dialogLoading.setReOperationListener(new DialogLoading.ReOperationListener() {
                        @Override
                        public void onRetry() {
                            openCustomCamera();
                        }

                        @Override
                        public void onCancel() {
                            uploadPhoto();
                        }
                    });
                    dialogLoading.show(getSupportFragmentManager(), DialogLoading.class.getSimpleName());
                    Bitmap segmented = null;
                    Bitmap bitmap;
                    try {
                        // Decodes at most 1080x1080 in ARGB_8888; any exception becomes a null
                        // bitmap and the failure path below.
                        bitmap = Glide.with(TakePhotoActivity.this).asBitmap().load(photoURI)
                                .format(DecodeFormat.PREFER_ARGB_8888).override(1080, 1080)
                                .submit().get();
                    } catch (Exception e) {
                        LogConfig.error("myLog", e.getMessage());
                        bitmap = null;
                    }
                    // Cancel checks sit between each slow step so a dialog the user dismissed
                    // stops the pipeline and the later results are dropped.
                    if (dialogLoading.isCanceled()) {
                        return;
                    }
                    if (bitmap == null) {
                        // onFailed switches the dialog to its failure state, whose retry and
                        // cancel actions lead back to the camera and the gallery picker.
                        dialogLoading.onFailed(true, true);
                        return;
                    }
                    if (dialogLoading.isCanceled()) {
                        return;
                    }
                    // The source bitmap is stored before face detection, so it is replaced even
                    // when no face is found.
                    AppDirectoryManager.getInstance().setSourceBitmap(bitmap);
                    if (FaceDetectorHelper.hasFace(bitmap)) {
                        if (dialogLoading.isCanceled()) {
                            return;
                        }
                        try {
                            // Segmentation works on a mutable ARGB_8888 copy, so the stored source
                            // bitmap is left as decoded.
                            segmented = ImageSegmenter.segment(AppDirectoryManager.getInstance().getSourceBitmap()
                                    .copy(Bitmap.Config.ARGB_8888, true));
                        } catch (Error e) {
                            if (e.getMessage() != null) {
                                Log.e("ImageSegment", e.getMessage());
                            }
                        }
                        if (segmented == null) {
                            dialogLoading.onFailed(true, true);
                            return;
                        }
                        if (dialogLoading.isCanceled()) {
                            return;
                        }
                        // The dialog is dismissed with state loss allowed because this thread may
                        // run after the activity has saved its state.
                        dialogLoading.dismissAllowingStateLoss();
                        AppDirectoryManager.getInstance().setSegmentBitmap(segmented);
                        AppDirectoryManager.getInstance().setSourcePath(photoURI);
                        // Navigation is posted to the UI thread; the entity passed carries any DPI
                        // chosen in the dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AdjustIDPhotoActivity.openActivity(TakePhotoActivity.this, entity);
                            }
                        });
                    } else {
                        // No face found leads to the same failure state as a decode error.
                        LogConfig.error("myLog", "Error running face detection.");
                        dialogLoading.onFailed(true, true);
                    }
                }
            });
        }
    }

    private void uploadPhoto() {
        // Request code 49 is what onActivityResult matches for this picker; at most one photo is
        // selected.
        PhotoSelectActivity.openActivity(this, 49, new PhotoSelectParams().setMaxCount(1).setFunctionType(6)
                .setSelectListener(new IDPhotoGridSelectListener()));
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        // After recreation the FragmentManager restores these dialogs, but their listeners were
        // set in code and are not restored, so both are dismissed before the views are rebuilt.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            BDialog dpi = (DialogDPI) fragmentManager.findFragmentByTag(DialogDPI.class.getSimpleName());
            if (dpi != null) {
                dpi.dismissAllowingStateLoss();
            }
            BDialog loading = (DialogLoading) fragmentManager.findFragmentByTag(DialogLoading.class.getSimpleName());
            if (loading != null) {
                loading.dismissAllowingStateLoss();
            }
        }
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_photo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Code 49 returns a Photo under key_selected_photo, and code 53
        // returns a camera path string under key_camera_result_photo.
        if (requestCode == 49 && -1 == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                segmentPhoto(photo.getData());
            }
        } else if (requestCode == 53 && -1 == resultCode) {
            if (data != null) {
                String cameraPhoto = data.getStringExtra("key_camera_result_photo");
                segmentPhoto(cameraPhoto);
            }
        }
    }

    @Override
    public void onCameraResult(Photo photo) {
        // Camera results delivered through the base class go through the same segmentation path as
        // picker results.
        segmentPhoto(photo.getData());
    }


    @Override
    public void onClick(View v) {
        // Every action, back navigation included, is dropped when ClickUtils.canClick refuses the
        // click.
        if (ClickUtils.canClick()) {
            int id = v.getId();
            if (id == R.id.resolution_dpi) {
                DialogDPI dpiDialog = DialogDPI.create(dpi);
                dpiDialog.setListener(new DialogDPI.OnDpiSelectedListener() {
                    @Override
                    public void onDpiSelected(int selectedDpi) {
                        // The new dpi must be stored before calculateSize, and both labels read
                        // its output, so this order matters.
                        dpi = selectedDpi;
                        calculateSize();
                        setSizeText();
                        setSizePixel();
                        String text = selectedDpi + getString(R.string.h_dpi);
                        // Writing the DPI into the entity carries the choice on to
                        // AdjustIDPhotoActivity.
                        entity.setDpi(selectedDpi);
                        mResolutionText.setText(text);
                    }
                });
                dpiDialog.show(getSupportFragmentManager(), DialogDPI.class.getSimpleName());
            } else if (id == R.id.upload_photos) {
                uploadPhoto();
            } else if (id == R.id.capture_photos) {
                openCustomCamera();
            } else {
                // Any other id, in practice the toolbar navigation icon, acts as back.
                onBackPressed();
            }
        }
    }

    @EventSubscribe
    public void onEventBillingStateChanged(BillingStateEvent event) {
        // The billing refresh is deferred through runAfterResumed so the state is re-read and
        // applied while the activity is in the foreground.
        runAfterResumed(new NamedRunnable(TakePhotoActivity.this.getClass().getSimpleName()) {
            @Override
            public void run() {
                initBillingState();
                onBillingStateChanged();
            }
        }, true);
    }

    @Override
    public void onPageSelected(int position) {
        if (mTipsText != null) {
            // Positions 0 to 3 each map to one tip; 4 and anything higher fall through to the last
            // tip.
            if (position == 0) {
                mTipsText.setText(R.string.take_photo_no_obstructions);
            } else if (position == 1) {
                mTipsText.setText(R.string.take_photo_painted_smile);
            } else if (position == 2) {
                mTipsText.setText(R.string.take_photo_eyes_on_camera);
            } else if (position == 3) {
                mTipsText.setText(R.string.take_photo_even_background);
            } else {
                mTipsText.setText(R.string.take_photo_obscure_backgrounds);
            }
        }
        // Keeps the dot indicator in step with the banner page.
        indicatorView.setCurrentPosition(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void useBanner(List<Integer> imagesList) {
        // Each drawable id is loaded through Glide with an 8 corner radius; the lifecycle observer
        // ties the banner to this activity's lifecycle.
        banner.setAdapter(new BannerImageAdapter<Integer>(imagesList) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                GlideUtils.loadResourceWithRadius(TakePhotoActivity.this, data, holder.imageView, 8);
            }

        }).addBannerLifecycleObserver(this);
        // Registers this activity so onPageSelected updates the tip text and indicator as pages
        // change.
        banner.addOnPageChangeListener(this);
    }
}
