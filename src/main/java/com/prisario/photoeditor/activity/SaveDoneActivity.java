/*
 * Shows the result of an ID photo save. It reads IDPhotoParams from the intent or restored state,
 * shows a preview decoded with Glide, and offers preview, share, print, details, background and
 * annotation editing, and a copy to public storage. If the save run by SaveTaskManager has not
 * finished, it registers as that manager's SaveCallback, shows progress, and loads the preview
 * once onSaveTaskEnd supplies the path. Clicks are ignored until the save has finished. The
 * decoded preview bitmap is kept for printing, and a one-time animated guide over the type-setting
 * button blocks touches until it is dismissed.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseBannerActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogLoading;
import com.prisario.photoeditor.dialog.NativeADDialog;
import com.prisario.photoeditor.fragment.pager.HomeFragment;
import com.prisario.photoeditor.manager.AppDirectoryManager;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.manager.save.SaveCallback;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.utils.CollectionUtils;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.PhotoTypeNames;
import com.prisario.photoeditor.utils.SizeConverter;
import com.prisario.photoeditor.utils.TextStyles;
import com.lb.library.ActivityUtil;
import com.lb.library.ApplicationHolder;
import com.lb.library.CancelController;
import com.lb.library.ClickUtils;
import com.lb.library.FileNameUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;
import com.lb.library.dialog.CommenMaterialDialog;

import app.resources2.DimenRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;
import billing.BillingStateEvent;
import config.AppConfig;
import executor.BackgroundExecutor;
import com.prisario.photoeditor.utils.ActivityRestarter;
import com.prisario.adv.ViewSizeChangeListener;
import segment.ImageSegmenter;
import task.TaskRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SaveDoneActivity extends BaseBannerActivity implements View.OnClickListener, SaveCallback {

    private static final String TAG = "SaveDoneActivity";
    /**
     * Bundle key for imagePath, which can differ from the params' photo path once the save task's
     * result list has supplied it.
     */
    private static final String KEY_IMAGE_PATH = "key_image_path";
    private static final String KEY_ID_PHOTO_PARAMS = "key_id_photo_params";
    private NativeAdsContainer nativeAdsContainer;
    private IDPhotoParams mParams;
    private View mIvPreviewContainer;
    private ImageView mIvPreview;
    private String imagePath;
    /**
     * Replaces the preview container on screen while the save is still running.
     */
    private FrameLayout mLayoutProgress;
    private ProgressBar mProgressBar;
    private TextView mTvProgress;
    /**
     * Set from the params. It decides whether the toolbar save button or the retake button is
     * active and whether the saved-path toast appears.
     */
    private boolean mFromMyStudio;
    /**
     * Preview decoded by initData. It stays null until Glide delivers it, and until then printing
     * an index 4 photo does nothing.
     */
    private Bitmap bitmap;
    private ValueAnimator animator;
    /**
     * Recomputed on every touch dispatch from whether the guide is visible.
     */
    private boolean needCustomHandle = false;
    private Context originalContext;

    private View layoutGuide;
    private TextView mTvTitle;
    private TextView mTvSize;
    private TextView mTvPixel;
    private TextView mTvResolution;

    /**
     * Params travel as a Parcelable extra under KEY_ID_PHOTO_PARAMS, the same key
     * onSaveInstanceState uses, so bindView reads both sources the same way.
     */
    public static void openActivity(Activity activity, IDPhotoParams params) {
        Intent intent = new Intent(activity, SaveDoneActivity.class);
        intent.putExtra(KEY_ID_PHOTO_PARAMS, params);
        activity.startActivity(intent);
    }

    /**
     * Package-private accessor that CopyToPublicTask calls from its background thread to find the
     * file to copy.
     */
    IDPhotoParams getPhotoParams() {
        return mParams;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the guide is visible, the down event is swallowed, so views underneath never
        // receive the down that starts a press. The following up hides the guide and stops its
        // animation, so that tap serves only to dismiss it.
        needCustomHandle = layoutGuide != null && layoutGuide.getVisibility() == View.VISIBLE;
        if (needCustomHandle && ev.getAction() == MotionEvent.ACTION_DOWN) return true;

        if (needCustomHandle && ev.getAction() == MotionEvent.ACTION_UP) {
            // 取消动画并移除监听器
            if (animator != null) {
                animator.cancel();
                animator.removeAllListeners();
            }
            layoutGuide.setVisibility(View.INVISIBLE);
        }

        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // openPrint takes its fallback job name from this unwrapped context, not from the one
        // ActivityRestarter.wrap returns; the printer itself is built from the activity.
        this.originalContext = newBase;
        super.attachBaseContext(ActivityRestarter.wrap(newBase));
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_save_done;
    }

    @Override
    public int statusBarColor() {
        return getResources().getColor(android.R.color.white);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {

        //  读取参数
        if (savedInstanceState != null) {
            mParams = savedInstanceState.getParcelable(KEY_ID_PHOTO_PARAMS);
            // A loading dialog left from a segmentation run before recreation is dismissed here,
            // because nothing in bindView restarts the background work that would close it.
            DialogLoading dialog = (DialogLoading) getSupportFragmentManager().findFragmentByTag(DialogLoading.class.getSimpleName());
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        } else {
            mParams = getIntent().getParcelableExtra(KEY_ID_PHOTO_PARAMS);
        }
        // Without params nothing on this screen can be shown, so the activity closes before any
        // view is wired.
        if (mParams == null) {
            finish();
            return;
        }

        // 初始化布局
        nativeAdsContainer = view.findViewById(IdRes.native_ads_container);
        // A reported height of 0 means no ad is showing, so copy_image gets the without-ad bottom
        // margin. Any other height gets the with-ad margin.
        nativeAdsContainer.setOnViewSizeChangeListener(new ViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int width, int height) {
                View copyImage = view.findViewById(IdRes.copy_image);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) copyImage.getLayoutParams();
                layoutParams.bottomMargin = (int) (height == 0 ? getResources().getDimension(DimenRes.bottom_margin_without_ad) : getResources().getDimension(DimenRes.bottom_margin_with_ad));
                copyImage.setLayoutParams(layoutParams);
            }
        });

        mFromMyStudio = mParams.isFromMyStudio();
        imagePath = mParams.getPhoto().getPath();
        Toolbar toolbar = view.findViewById(IdRes.toolbar);
        toolbar.setNavigationOnClickListener(view2 -> onBackClicked(view2));
        toolbar.findViewById(IdRes.toolbar_details).setOnClickListener(this);
        view.findViewById(IdRes.preview_button).setOnClickListener(this);
        mIvPreviewContainer = view.findViewById(IdRes.preview_container);
        mIvPreview = view.findViewById(IdRes.preview_image);
        mLayoutProgress = view.findViewById(IdRes.progress_layout);
        mProgressBar = view.findViewById(IdRes.progress_bar);
        mTvProgress = view.findViewById(IdRes.progress_text);

        mTvTitle = view.findViewById(IdRes.title_text);
        mTvSize = view.findViewById(IdRes.size_text);
        mTvPixel = view.findViewById(IdRes.pixel_text);
        mTvResolution = view.findViewById(IdRes.resolution_text);
        setSizeText();

        View retake = view.findViewById(IdRes.back_home);
        View home = toolbar.findViewById(IdRes.save_to_album);
        // From the studio, the saved-info block and retake button are hidden and the toolbar
        // save-to-album button gets the listener. Otherwise it is the reverse, so only one of
        // those two buttons is ever clickable.
        if (mFromMyStudio) {
            view.findViewById(IdRes.saved_info_layout).setVisibility(View.GONE);
            retake.setVisibility(View.GONE);
            home.setOnClickListener(this);
        } else {
            retake.setOnClickListener(this);
            home.setVisibility(View.GONE);
        }
        View editBackground = view.findViewById(IdRes.edit_background);
        View annotationBackground = view.findViewById(IdRes.edit_annotation);
        // A print sheet (background index 4) offers neither background nor annotation editing.
        // Print also sends it straight to openPrint.
        if (mParams.getPhoto().getBgIndex() == 4) {
            editBackground.setVisibility(View.GONE);
            annotationBackground.setVisibility(View.GONE);
        } else {
            editBackground.setOnClickListener(this);
            annotationBackground.setOnClickListener(this);
        }
        view.findViewById(IdRes.share_button).setOnClickListener(this);
        View print = view.findViewById(IdRes.print_button);
        // Print is enabled for every background index, and onClick picks the route.
        print.setOnClickListener(this);

        // 加载初始化数据和显示预览图
        if (!TextUtils.isEmpty(imagePath)) {
            // The params' photo path is the first choice. The instance-state path and then the
            // save task are the fallbacks below. The task has either already finished, or is still
            // running and then reports progress and completion to this activity as its listener.
            initData();
        } else if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString(KEY_IMAGE_PATH))) {
            imagePath = savedInstanceState.getString(KEY_IMAGE_PATH);
            initData();
        } else {
            if (SaveTaskManager.getInstance().isFinished()) {
                onSaveTaskEnd();
            } else {
                mIvPreviewContainer.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.VISIBLE);
                onProgressChanged(SaveTaskManager.getInstance().getProgress());
                SaveTaskManager.getInstance().setListener(this);
            }
        }

        // The guide is shown once: the setting is cleared right after the animation starts, so
        // later visits skip this block and layoutGuide stays null.
        if (PhotoSettings.getInstance().isShowTypeSettingTips()) {
            layoutGuide = view.findViewById(IdRes.layout_guide);
            View typeSettings = view.findViewById(IdRes.type_setting);
            View guideTextView = layoutGuide.findViewById(IdRes.guide_text);

            // 布局完成后让 guide 与 typeSettings 水平居中对齐
            typeSettings.post(() -> updateGuidePosition(typeSettings, guideTextView));

            // Positioning was posted on typeSettings above so it runs after layout, when getWidth
            // no longer returns 0. The guide becomes visible now and moves into place then.
            layoutGuide.setVisibility(View.VISIBLE);

            // 创建沿 Y 轴的动画 ValueAnimator
            animator = ValueAnimator.ofInt(0, 20); // 从 0 到 20 的移动像素
            // The value runs from 0 to 20 pixels and back, 500 ms each way, repeated 10000 times.
            // The guide keeps bobbing until a tap, back press or onDestroy cancels the animator.
            animator.setRepeatCount(10000);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration(500);
            animator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                // 更新视图的 translationY 属性
                layoutGuide.setTranslationY(value);
            });
            animator.start();
            PhotoSettings.getInstance().setShowTypeSettingTips(false);
        }
    }

    /**
     * Centres the guide horizontally on the type-setting button. In LTR, take screen width 1080,
     * the button at x 800 and 100 wide, and guide text 200 wide: rightMargin = 1080 - 800 - 50 -
     * 100 = 130, which puts the guide's right edge at 950 and its centre at 850, the button's
     * centre. In RTL the left margin is set instead: 800 + 50 - 100 = 750, spanning 750 to 950.
     */
    private void updateGuidePosition(View typePhotoLayout, View guideTextView) {
        // 获取 typePhotoLayout 在窗口中的位置
        ConstraintLayout.LayoutParams textLayoutParams = (ConstraintLayout.LayoutParams) layoutGuide.getLayoutParams();
        int[] locationOnScreen = new int[2];
        typePhotoLayout.getLocationInWindow(locationOnScreen);
        // 检查是否为从右到左布局
        boolean isRtl = ActivityUtil.isRtl(this);
        if (isRtl) {
            // RTL 时设置左边距，使 guide 与 typePhotoLayout 中心对齐
            textLayoutParams.leftMargin = locationOnScreen[0] + typePhotoLayout.getWidth() / 2 - guideTextView.getWidth() / 2;
        } else {
            // LTR 时设置右边距，使 guide 与 typePhotoLayout 中心对齐
            textLayoutParams.rightMargin = ScreenUtil.getScreenWidth(this) - locationOnScreen[0] - typePhotoLayout.getWidth() / 2 - guideTextView.getWidth() / 2;
        }

        // 应用 LayoutParams 到 guide
        layoutGuide.setLayoutParams(textLayoutParams);
    }

    /**
     * Loads the preview and keeps the decoded bitmap in the field, which openPrint needs for a print
     * sheet. With an empty path the screen closes with a failure toast.
     */
    private void initData() {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast(this, ResourceIds.operation_failed);
            finish();
            return;
        }

        // Both Glide's memory and disk caches are skipped, so the file at imagePath is decoded
        // afresh on each call, including the reload after onSaveTaskEnd. The result also replaces
        // the bitmap field used for printing.
        Glide.with(this).asBitmap().load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).format(DecodeFormat.PREFER_ARGB_8888).into(new CustomTarget<Bitmap>(640, 1) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                bitmap = resource;
                mIvPreview.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Drawable placeholder) {
                // A decode failure closes the screen with the failure toast, the same outcome as
                // an empty path.
                super.onLoadFailed(placeholder);
                ToastUtils.showToast(SaveDoneActivity.this, ResourceIds.operation_failed);
                finish();
            }

            // Nothing is cleared here, so the preview and the bitmap field keep the last loaded
            // image.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

        // The saved-path toast is only for a fresh save, not for a photo opened from the studio.
        if (!mFromMyStudio) {
            showCustomToast(Toast.LENGTH_SHORT, String.format(getString(ResourceIds.saved_to_path), imagePath));
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the long-running guide animation so its update listener no longer moves
        // layoutGuide once the activity is being destroyed.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 引导可见时只隐藏引导
        if (layoutGuide != null && layoutGuide.getVisibility() == View.VISIBLE) {
            // 取消动画并移除监听器
            if (animator != null) {
                animator.cancel();
                animator.removeAllListeners();
            }
            layoutGuide.setVisibility(View.INVISIBLE);
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks, and any click while SaveTaskManager reports the save unfinished,
        // are dropped, so no action runs before the save completes.
        if (!ClickUtils.isValidClick() || !SaveTaskManager.getInstance().isFinished()) {
            return;
        }
        int id = v.getId();
        if (id == IdRes.preview_button) {
            // The preview screen gets the path plus a shared-element transition from mIvPreview
            // named preview.
            Intent intent = new Intent(this, SaveDonePreviewActivity.class);
            intent.putExtra("key_selected_photo", imagePath);
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, mIvPreview, "preview").toBundle());
        } else if (id == IdRes.back_home) {
            // Runs at once on the UI thread. When ApplicationHolder lists exactly one activity,
            // MainActivity starts in a fresh, cleared task. Otherwise every BaseActivity other
            // than MainActivity is finished. In MainActivity, each BaseFragment other than
            // HomeFragment is removed unless its onBack returns true.
            new Runnable() {
                @Override
                public void run() {
                    List<Activity> activityList = ApplicationHolder.getInstance().getActivities();
                    if (CollectionUtils.sizeOf(activityList) == 1) {
                        Intent intent = new Intent(SaveDoneActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        return;
                    }
                    for (Activity aty : activityList) {
                        if (aty instanceof BaseActivity && !(aty instanceof MainActivity)) {
                            aty.finish();
                        }
                        if (aty instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) aty;

                            List<Fragment> fragments = mainActivity.getSupportFragmentManager().getFragments();
                            if (fragments != null) {
                                for (Fragment fragment : fragments) {
                                    if (fragment instanceof BaseFragment && !(fragment instanceof HomeFragment)) {
                                        if (fragment == null || !((BaseFragment) fragment).onBack()) {
                                            mainActivity.removeFragment(((BaseFragment) fragment));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }.run();
        } else if (id == IdRes.edit_background) {
            // Indexes 1 and 3 segment the file named by the title. Index 5 segments the photo path.
            // Any other index opens the editor without segmenting.
            if (mParams.getPhoto() != null && (mParams.getPhoto().getBgIndex() == 1 || mParams.getPhoto().getBgIndex() == 3) && !TextUtils.isEmpty(mParams.getPhoto().getTitle())) {
                setSegmentBitmap(mParams.getPhoto().getTitle(), new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread only after setSegmentBitmap has stored the
                        // segmented bitmap and source path.
                        EditBackgroundActivity.openActivity(SaveDoneActivity.this, mParams);
                        overridePendingTransition(0, 0);
                    }
                });
            } else if (mParams.getPhoto() != null && mParams.getPhoto().getBgIndex() == 5 && !TextUtils.isEmpty(mParams.getPhoto().getPath())) {
                setSegmentBitmap(mParams.getPhoto().getPath(), new Runnable() {
                    @Override
                    public void run() {
                        EditBackgroundActivity.openActivity(SaveDoneActivity.this, mParams);
                        overridePendingTransition(0, 0);
                    }
                });
            } else {
                EditBackgroundActivity.openActivity(this, mParams);
                overridePendingTransition(0, 0);
            }
        } else if (id == IdRes.edit_annotation) {
            AnnotationActivity.openActivity(this, mParams);
            overridePendingTransition(0, 0);
        } else if (id == IdRes.share_button) {
            normalShare();
        } else if (id == IdRes.print_button) {
            // 类型 4 直接打印，其它类型进入排版页面
            if (mParams.getPhoto() != null && mParams.getPhoto().getBgIndex() != 4) {
                TypeSettingActivity.openActivity(this, mParams.getPhoto());
            } else {
                // This passes the preview field. If Glide has not delivered it yet, openPrint
                // returns without printing.
                openPrint(bitmap);
            }
        } else if (id == IdRes.toolbar_details) {
            showDetailsDialog();
        } else if (id == IdRes.save_to_album) {
            // This button only has a listener when the screen was opened from the studio. A null
            // photo gets the failure toast instead of a copy.
            if (mParams.getPhoto() == null) {
                ToastUtils.showToast(this, ResourceIds.operation_failed);
            } else {
                copyFileToPublicDirectory();
            }
        }
    }

    private void copyFileToPublicDirectory() {
        // The copy runs off the UI thread, and CopyToPublicTask posts its own toasts back.
        BackgroundExecutor.getExecutor().execute(new CopyToPublicTask(SaveDoneActivity.this));
    }

    /**
     * Printing starts from a background executor with fit-to-page scaling. The job name is the
     * file name of imagePath, or the package name from originalContext if that is empty. Any
     * exception is printed to the log and nothing is shown to the user.
     */
    public void openPrint(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        BackgroundExecutor.getExecutor().execute(() -> {
            try {
                androidx.print.PrintHelper printer = new androidx.print.PrintHelper(SaveDoneActivity.this);
                printer.setScaleMode(androidx.print.PrintHelper.SCALE_MODE_FIT);
                String jobName = FileNameUtils.getName(imagePath);
                printer.printBitmap(TextUtils.isEmpty(jobName) ? originalContext.getPackageName() : jobName, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @bus.EventSubscribe
    public void onEventBillingStateChanged(BillingStateEvent event) {
        // The billing change is handed to runAfterResumed, wrapped in a runnable named after this
        // class, rather than handled directly.
        runAfterResumed(new TaskRunner.NamedRunnable(getClass().getSimpleName()) {
            @Override
            public void run() {
                SaveDoneActivity.this.onBillingStateChanged();
            }
        }, true);
    }

    /**
     * Shares a URI for imagePath through a chooser, with read and write grants so the receiving
     * app can open it. An empty path does nothing.
     */
    private void normalShare() {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setType("image/*");
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, getShareUri(imagePath));
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(ResourceIds.share)));
    }

    /**
     * Queries the MediaStore files table by the stored file path. Each matching row overwrites
     * resultUri with an images URI for its id, so the last row wins. No match, or a query that
     * throws, falls back to pathToUri.
     */
    private Uri getShareUri(String filePath) {
        Uri resultUri = null;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_id"}, "[_data]=?", new String[]{filePath}, null);
            while (cursor != null && cursor.moveToNext()) {
                long requestedId = cursor.getLong(0);
                resultUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, requestedId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            com.lb.library.FileUtils.close(cursor);
        }
        if (null == resultUri) {
            resultUri = pathToUri(filePath);
        }
        return resultUri;
    }

    private Uri pathToUri(String path) {
        File file = new File(path);
        // The authority is the package name plus .authorities.fileprovider and has to match the
        // FileProvider declared for this app. If getUriForFile returns null, a plain file URI is
        // used.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".authorities.fileprovider", file);
        if (fileUri == null) {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    @Override
    public void onProgressChanged(int progress) {
        // Called with a percentage; 42 sets the bar to 42 and the text to 42%.
        mProgressBar.setProgress(progress);
        mTvProgress.setText(progress + "%");
    }

    @Override
    public void onSaveTaskEnd() {
        // 结果路径列表不为空时，使用列表中第一张的路径
        if (!CollectionUtils.isEmpty(SaveTaskManager.getInstance().getResultList())) {
            imagePath = (String) SaveTaskManager.getInstance().getResultList().get(0);
        }

        // A non-null result replaces the photo in mParams, so later edits, print and details use
        // the saved photo.
        if (SaveTaskManager.getInstance().getResult() != null) {
            mParams.setPhoto((IDPhoto) SaveTaskManager.getInstance().getResult());
        }

        // If the activity has already been destroyed when this runs, views are left alone and
        // initData, which could toast or finish, is skipped.
        if (!isDestroyed()) {
            mIvPreviewContainer.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            // initData closes the screen with a failure toast if neither the params nor the result
            // list produced a path.
            initData();
        }
    }

    private void showSaveDoneAdDialog() {
        // Shown only when ads are enabled in AppConfig and the params ask for an ad.
        if (AppConfig.adEnabled && mParams.shouldShowAd()) {
            NativeADDialog adDialog = new NativeADDialog();
            adDialog.show(getSupportFragmentManager(), NativeADDialog.class.getSimpleName());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // imagePath is saved apart from the params because it may come from the save task's result
        // list. bindView falls back to it when the params' photo path is empty.
        outState.putString(KEY_IMAGE_PATH, imagePath);
        outState.putParcelable(KEY_ID_PHOTO_PARAMS, mParams);
    }

    /**
     * Decodes the file and runs ImageSegmenter on a mutable ARGB_8888 copy of the stored source.
     * On success it stores the segmented bitmap and source path in AppDirectoryManager, then runs
     * afterThing on the UI thread. The imagePath parameter hides the field of the same name.
     */
    private void setSegmentBitmap(String imagePath, Runnable afterThing) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CancelController imageSegmentTask = new CancelController();
                DialogLoading dialogLoading = new DialogLoading();
                dialogLoading.setParams(SaveDoneActivity.this, imageSegmentTask);
                dialogLoading.show(getSupportFragmentManager(), DialogLoading.class.getSimpleName());

                // Cancellation through the loading dialog's CancelController is checked after each
                // slow step. A cancelled run returns without running afterThing.
                if (imageSegmentTask.isCancelled()) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

                if (imageSegmentTask.isCancelled()) {
                    return;
                }
                // A file that cannot be decoded reports failure through the dialog and stores
                // nothing.
                if (bitmap == null) {
                    dialogLoading.onFailed(false, false);
                    return;
                }

                // The source bitmap is stored before segmenting, so it stays in
                // AppDirectoryManager even if segmentation then fails or is cancelled.
                AppDirectoryManager.getInstance().setSourceBitmap(bitmap);
                Bitmap segmentBitmap = null;
                // The segmenter gets a copy, not the stored source. An Error it throws is logged
                // and treated like a null result.
                try {
                    segmentBitmap = ImageSegmenter.segment(AppDirectoryManager.getInstance().getSourceBitmap().copy(Bitmap.Config.ARGB_8888, true));
                } catch (Error e) {
                    if (e.getMessage() != null) {
                        Log.e("ImageSegment", e.getMessage());
                    }
                }

                if (segmentBitmap == null) {
                    dialogLoading.onFailed(false, false);
                    return;
                }

                if (imageSegmentTask.isCancelled()) {
                    return;
                }
                // The dialog is dismissed before the results are stored and afterThing is queued.
                dialogLoading.dismissAllowingStateLoss();

                AppDirectoryManager.getInstance().setSegmentedBitmap(segmentBitmap);
                AppDirectoryManager.getInstance().setSourcePath(imagePath);
                if (afterThing != null) {
                    runOnUiThread(afterThing);
                }
            }
        });
    }

    /**
     * Fills the four info texts from the photo. Size type 0 shows the inch values as stored, type
     * 1 shows millimetres rounded to one decimal, and any other type converts the pixel size to
     * millimetres at the photo's dpi. Pixel counts are rounded, so 295.6 by 413.4 shows as 296 by
     * 413.
     */
    private void setSizeText() {
        IDPhoto idPhoto = mParams.getPhoto();
        if (idPhoto == null) {
            return;
        }

        float pxWidth = idPhoto.getPixelWidth();
        float pxHeight = idPhoto.getPixelHeight();

        String sizeText;
        if (idPhoto.getSizeType() == 0) {
            sizeText = getString(ResourceIds.size_inch_format,
                    String.valueOf(idPhoto.getInchWidth()),
                    String.valueOf(idPhoto.getInchHeight()));
        } else if (idPhoto.getSizeType() == 1) {
            sizeText = getString(ResourceIds.size_mm_format,
                    String.valueOf(SizeConverter.round(idPhoto.getMmWidth(), 1)),
                    String.valueOf(SizeConverter.round(idPhoto.getMmHeight(), 1)));
        } else {
            float width = SizeConverter.pixelToMm(pxWidth, idPhoto.getDpi());
            float height = SizeConverter.pixelToMm(pxHeight, idPhoto.getDpi());
            sizeText = getString(ResourceIds.size_mm_format,
                    "" + SizeConverter.round(width, 1),
                    "" + SizeConverter.round(height, 1));
        }

        try {
            mTvTitle.setText(PhotoTypeNames.getName(this, idPhoto.getThumbPath()));
            mTvSize.setText(sizeText);
            mTvPixel.setText(getString(ResourceIds.size_pixel_format,
                    String.valueOf(Math.round(pxWidth)),
                    String.valueOf(Math.round(pxHeight))));
            // The resolution text is the dpi, a space, then the localized dpi label.
            mTvResolution.setText(idPhoto.getDpi() + " " + getString(ResourceIds.dpi));
        } catch (Exception e) {
        }
    }

    /**
     * The name needs only a non-empty path. The file size also needs that path to name an existing
     * regular file, and the format needs a non-empty value. Fields whose condition fails keep
     * their layout defaults.
     */
    private void showDetailsDialog() {
        IDPhoto photo = mParams.getPhoto();
        if (photo == null) {
            return;
        }
        View view = getLayoutInflater().inflate(LayoutRes.dialog_photo_details, null);
        TextView name = view.findViewById(IdRes.detail_name);
        TextView size = view.findViewById(IdRes.detail_size);
        TextView fileSize = view.findViewById(IdRes.detail_file_size);
        TextView format = view.findViewById(IdRes.detail_format);
        TextView dateText = view.findViewById(IdRes.detail_date);

        String path = photo.getPath();
        if (!TextUtils.isEmpty(path)) {
            name.setText(FileUtils.getFileName(path, true));
            File pic = new File(path);
            if (pic.exists() && pic.isFile()) {
                // The formatted size is upper-cased and stripped of whitespace, so 1.2 MB becomes
                // 1.2MB and 512 kB becomes 512KB.
                fileSize.setText(Formatter.formatFileSize(this, pic.length())
                        .toUpperCase(Locale.ROOT)
                        .replaceAll("\\s+", ""));
            }
        }
        size.setText(getString(ResourceIds.size_pixel_format, String.valueOf(Math.round(photo.getPixelWidth())), String.valueOf(Math.round(photo.getPixelHeight()))));
        if (!TextUtils.isEmpty(photo.getFormat())) {
            format.setText(photo.getFormat().toUpperCase(Locale.ROOT));
        }
        // The modify time is read as epoch milliseconds and shown as yyyy/MM/dd HH:mm:ss in the
        // device's default time zone.
        dateText.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT).format(new Date(photo.getModifyTime())));

        CommenMaterialDialog.Builder builder = TextStyles.createMaterialDialog(this);
        builder.title = getString(ResourceIds.details);
        builder.contentView = view;
        CommenMaterialDialog.showCommenDialog(this, builder);
    }

    /**
     * Keeps the toast's default gravity and x offset but multiplies the y offset by 2.8. An offset
     * of 100 becomes 280, moving the toast further from the edge its gravity anchors it to.
     */
    public void showCustomToast(int toastTime, String text) {
        Toast toast = Toast.makeText(this, text, toastTime);
        toast.setGravity(toast.getGravity(), toast.getXOffset(), (int) (toast.getYOffset() * 2.8f));
        toast.show();
    }
}
