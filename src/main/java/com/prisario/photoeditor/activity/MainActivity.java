package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import billing.BillingHelper;
import billing.BillingStateEvent;

import botX.Loader;

import bus.AppBus;

import com.airbnb.lottie.LottieAnimationView;
import com.extension.app.kit.update;
import com.prisario.appwall.AppWallSidebarAnimLayout;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogExportFormat;
import com.prisario.photoeditor.dialog.DialogLoading;
import com.prisario.photoeditor.fragment.GenerateFragment;
import com.prisario.photoeditor.fragment.SearchFragment;
import com.prisario.photoeditor.manager.PhotoListManager;
import com.prisario.photoeditor.manager.data.IDPhotoEntity;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.IDPhotoGridSelectListener;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.GlideUtils;
import com.prisario.photoeditor.utils.MarketUtils;
import com.prisario.photoeditor.utils.PermissionHelper;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.StorageUtils;
import com.prisario.photoeditor.utils.TextStyles;
import com.prisario.photoeditor.view.BannerAdsViewGroup;
import com.prisario.privacy.PrivacyParams;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.update.UpdateInfo;
import com.prisario.update.UpdateListener;
import com.prisario.update.UpdateManager;
import com.lb.library.ActivityUtil;
import com.lb.library.ApplicationHolder;
import com.lb.library.ClassUtil;
import com.lb.library.ClickUtils;
import com.lb.library.DensityUtil;
import com.lb.library.CancelController;
import com.lb.library.PackageUtil;
import com.lb.library.ReceiverUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.AppSettingsDialog;
import com.lfj.common.view.translucent.TranslucentLayout;

import config.AppConfig;

import drawable.BackgroundDrawableFactory;

import events.ActivityResultEvent;
import events.CountryRegionChangedEvent;

import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import np.NPFog;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceIds;

import bus.EventSubscribe;

import task.TaskRunner;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_READ_WRITE_EXTERNAL_PERMISSION = NPFog.d(66960736);
    private static final String AD_APP_PACKAGE_NAME = "photo.cam.filter.beauty.effect";
    private final IDPhotoGridSelectListener selectListener = new IDPhotoGridSelectListener();
    private DrawerLayout mDrawerLayout;
    private FrameLayout mGuideView;
    private TextView mCountryRegion;
    private boolean mInterceptCheckBilling;
    private ArrayList<IDPhotoEntity> mRecentData = new ArrayList<>();
    private IDPhotoEntity mCurrentIDPhotoEntity;

    private AppWallSidebarAnimLayout mAppWallSidebarAnimLayout;

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_main;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // The privacy dialog is shown only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            AdManager.showPrivacyDialog(this);
        }
        UpdateManager.getInstance().init(this, savedInstanceState);
        mDrawerLayout = (DrawerLayout) findViewById(IdRes.drawer_layout);
        mAppWallSidebarAnimLayout = (AppWallSidebarAnimLayout) findViewById(IdRes.app_wall_sidebar);
        findViewById(IdRes.main_menu).setOnClickListener(this);
        findViewById(IdRes.main_search).setOnClickListener(this);
        findViewById(IdRes.main_vip).setOnClickListener(this);
        findViewById(IdRes.country_region).setOnClickListener(this);

        int radius = DensityUtil.dp2px(this, 16.0f);
        ImageView photoGenerateEntry = (ImageView) findViewById(IdRes.generate_banner);
        photoGenerateEntry.setOnClickListener(this);
        GlideUtils.loadResourceWithRadius(this, DrawableRes.generate_banner_image, photoGenerateEntry, 32);
        findViewById(IdRes.main_generate).setOnClickListener(this);
        findViewById(IdRes.main_studio).setOnClickListener(this);
        float _r = radius;

        View cropIdPhotoEntry = findViewById(IdRes.crop_id_photo);
        cropIdPhotoEntry.setOnClickListener(this);
        cropIdPhotoEntry.setBackground(BackgroundDrawableFactory.createRoundRect(-2167041, _r));

        View editBackgroundEntry = findViewById(IdRes.edit_background);
        editBackgroundEntry.setOnClickListener(this);
        editBackgroundEntry.setBackground(BackgroundDrawableFactory.createRoundRect(-1383169, _r));

        View modifyClothesEntry = findViewById(IdRes.change_clothes);
        modifyClothesEntry.setOnClickListener(this);
        modifyClothesEntry.setBackground(BackgroundDrawableFactory.createRoundRect(-3102, _r));

        View annotationEntry = findViewById(IdRes.annotation);
        annotationEntry.setOnClickListener(this);
        annotationEntry.setBackground(BackgroundDrawableFactory.createRoundRect(-1509408, _r));

        View customSizeEntry = findViewById(IdRes.custom_id_photo);
        customSizeEntry.setOnClickListener(this);
        customSizeEntry.setBackground(BackgroundDrawableFactory.createRoundRect(-397322, _r));

        View resizeEntry = findViewById(IdRes.resize);
        resizeEntry.setOnClickListener(this);
        resizeEntry.setBackground(BackgroundDrawableFactory.createRoundRect(-2755841, _r));

        mCountryRegion = (TextView) findViewById(IdRes.country_region);
        String countryRegion = PhotoSettings.getInstance().getIdPhotoCountryRegion();
        // An empty region is replaced by "Other country" and saved, so later reads return a
        // non-empty value. onCountryRegionChanged applies the same default and must stay in sync.
        if (TextUtils.isEmpty(countryRegion)) {
            countryRegion = "Other country";
            PhotoSettings.getInstance().setIdPhotoCountryRegion(countryRegion);
        }
        mCountryRegion.setText(countryRegion);

        mGuideView = (FrameLayout) findViewById(IdRes.guide_container);
        mGuideView.setOnClickListener(this);

        View userInfo = findViewById(IdRes.drawer_header);
        Drawable drawable = ContextCompat.getDrawable(this, DrawableRes.drawer_header_image);
        int color = ContextCompat.getColor(this, ColorRes.drawer_header_background);
        // Index 0 is drawn first, so the solid color sits under the header image.
        Drawable[] layers = new Drawable[2];
        layers[0] = new ColorDrawable(color);
        layers[1] = drawable;
        userInfo.setBackground(new LayerDrawable(layers));
        findViewById(IdRes.selfie_mirror_layout).setOnClickListener(this);
        findViewById(IdRes.camera_help).setOnClickListener(this);
        findViewById(IdRes.export_format).setOnClickListener(this);
        findViewById(IdRes.language).setOnClickListener(this);
        findViewById(IdRes.feedback).setOnClickListener(this);
        findViewById(IdRes.rate_us).setOnClickListener(this);
        findViewById(IdRes.auto_update_layout).setOnClickListener(this);
        findViewById(IdRes.check_update).setOnClickListener(this);
        findViewById(IdRes.subscription_manager).setOnClickListener(this);
        findViewById(IdRes.privacy_policy).setOnClickListener(this);

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                mAppWallSidebarAnimLayout.incrementOpenCount();
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });

        // Applies the current ad and billing visibility once at startup, before any event arrives.
        onBillingStateChanged(null);
        SwitchCompat switchCompat = (SwitchCompat) findViewById(IdRes.selfie_mirror_switch);
        switchCompat.setChecked(PhotoSettings.getInstance().isSelfieMirror());
        // The listener is attached after setChecked, so loading the saved value doesn't write it
        // back.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PhotoSettings.getInstance().setSelfieMirror(b);
            }
        });
        SwitchCompat switchUpdate = (SwitchCompat) findViewById(IdRes.auto_update_switch);
        switchUpdate.setChecked(UpdateManager.getInstance().isAutoUpdateEnabled());
        switchUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UpdateManager.getInstance().setAutoUpdateEnabled(isChecked);
            }
        });
        // The update result is ignored here.
        UpdateManager.getInstance().autoCheckUpdate(this, new UpdateListener() {
            @Override
            public void onUpdateResult(UpdateInfo updateInfo) {

            }
        });

        // Initial install state of the advertised app, kept current afterwards by MyReceiver.
        mAppExits = PackageUtil.isInstalled(this, AD_APP_PACKAGE_NAME);

        // Forces the first refreshADIcon call to apply the visibility.
        mRefreshADIcon = true;

        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a "package:" data URI, and a filter without this scheme would
        // not match them.
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        mReceiver = new MyReceiver();
        ReceiverUtil.register(this, mReceiver, filter, true);
    }

    public ArrayList<IDPhotoEntity> getRecentData() {
        return mRecentData;
    }

    /**
     * Copies into the existing list so references obtained from getRecentData stay valid. A null
     * argument throws from addAll.
     */
    public void setRecentData(ArrayList<IDPhotoEntity> data) {
        mRecentData.clear();
        mRecentData.addAll(data);
    }

    public boolean isDrawerOpen() {
        // Returns false before bindView has assigned the drawer.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void openDrawer() {
        if (mDrawerLayout != null && !mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void closeDrawer() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public boolean hideNavigationBar() {
        // The navigation bar is hidden exactly while ads are shown.
        return AppConfig.showAds;
    }

    @Override
    protected void onResume() {
        Loader.get(this);
        update.ok(this);
        super.onResume();
        // Skips the pending-subscription check on exactly one resume, then clears the flag. It is
        // set after a permission grant with code 145, after a camera result, or through
        // setInterceptCheckBilling, so coming back from those screens doesn't trigger the check.
        if (mInterceptCheckBilling) {
            mInterceptCheckBilling = false;
            return;
        }
        BillingHelper.checkPendingSubscriptionSold(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity routes startActivity through this method with request code -1, so every launch
        // from this screen passes here. The component is null for implicit intents such as a
        // market link; ads are enabled only when the target class is a BaseActivity subclass.
        super.startActivityForResult(intent, requestCode, options);
        ComponentName cn = intent.getComponent();
        BillingHelper.recordComponentChanged(this, cn);
        if (cn != null && ClassUtil.isSubclassOf(cn.getClassName(), BaseActivity.class)) {
            AdManager.setAdsEnabled(true);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 145) {
            mInterceptCheckBilling = true;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 153) {
            // On denial with code 153, the settings dialog appears only if storage permission is
            // still missing.
            if (!PermissionHelper.hasStoragePermission(this)) {
                CommenMaterialDialog.Builder builder = TextStyles.createMaterialDialog(this);
                new AppSettingsDialog.Builder(this)
                        .setDialogParams(builder)
                        .setRequestCode(requestCode)
                        .build().show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result with code 53. The loading flow starts only for a successful result with a
        // non-empty photo path, and it suppresses the next billing check.
        if (requestCode == 53 && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                String data1 = data.getStringExtra("key_camera_result_photo");
                if (!TextUtils.isEmpty(data1)) {
                    mInterceptCheckBilling = true;
                    CancelController loadingParams = new CancelController();
                    DialogLoading loading = new DialogLoading();
                    loading.setParams(this, loadingParams);
                    loading.setReOperationListener(new DialogLoading.ReOperationListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling the loading dialog reopens the camera.
                            openCustomCamera();
                        }

                        @Override
                        public void onRetry() {
                            loading.dismissAllowingStateLoss();
                        }
                    });
                    loading.show(getSupportFragmentManager(), DialogLoading.class.getSimpleName());
                    IDPhotoGridSelectListener listener = new IDPhotoGridSelectListener().setMode(true);
                    listener.segmentPath(this, data1, new Runnable() {
                        @Override
                        public void run() {
                            // mCurrentIDPhotoEntity is read when this runnable runs, not when it
                            // is created, so it carries whatever setCurrentIDPhotoEntity stored
                            // while the photo was loading.
                            AdjustIDPhotoActivity.openActivity(MainActivity.this, mCurrentIDPhotoEntity);
                        }
                    }, loading);
                }
            }
        } else if (requestCode == 999 && Activity.RESULT_OK == resultCode) {
            AppBus.getDefault().post(new CountryRegionChangedEvent());
        } else if (requestCode == 1) {
            AppBus.getDefault().post(new ActivityResultEvent());
        }
    }

    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
            return;
        }
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(IdRes.fragment_container);
        if (fragment != null) {
            // A fragment returning true from onBack keeps itself; otherwise it is removed and back
            // stops there.
            if (fragment.onBack()) {
                return;
            }
            removeFragment(fragment);
            return;
        }
        if (mGuideView != null && mGuideView.getVisibility() == View.VISIBLE) {
            removeGuideView();
            return;
        }
        AdManager.showExitInterstitial(this, new Runnable() {
            @Override
            public void run() {
                ApplicationHolder.getInstance().exit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by ClickUtils are dropped entirely, with no queued retry.
        if (!ClickUtils.canClick()) {
            return;
        }
        int id = v.getId();
        if (id == IdRes.main_menu) {
            openDrawer();
        } else if (id == IdRes.main_search) {
            startFragment(SearchFragment.create(true, true));
        } else if (id == IdRes.country_region) { //Select Country region
            // Feature entries open only from the interstitial callback; the VIP button, guide and
            // drawer items skip this step.
            AdManager.showFeatureInterstitial(this, false, new Runnable() {
                @Override
                public void run() {
                    SelectCountryActivity.open(MainActivity.this);
                }
            });
        } else if (id == IdRes.generate_banner) {
            AdManager.showFeatureInterstitial(this, false, new Runnable() {
                @Override
                public void run() {
                    startFragment(new GenerateFragment());
                }
            });
        } else if (id == IdRes.main_vip) {
            ActivityBillingPurchase.open(this);
        } else if (id == IdRes.main_generate) {
            AdManager.showFeatureInterstitial(this, false, new Runnable() {
                @Override
                public void run() {
                    startFragment(new GenerateFragment());
                }
            });
        } else if (id == IdRes.main_studio) {
            AdManager.showFeatureInterstitial(this, false, new Runnable() {
                @Override
                public void run() {
                    MyStudioActivity.open(MainActivity.this);
                }
            });
        } else if (id == IdRes.crop_id_photo) {
            AdManager.showFeatureInterstitial(this, false, new Runnable() {
                @Override
                public void run() {
                    startCropIDPhoto();
                }
            });
        } else if (id == IdRes.edit_background) {
            AdManager.showFeatureInterstitial(this, false, new Runnable() {
                @Override
                public void run() {
                    startEditBackground();
                }
            });
        } else if (id == IdRes.change_clothes) {
            AdManager.showFeatureInterstitial(this, false, new Runnable() {
                @Override
                public void run() {
                    startChangeClothes();
                }
            });
        } else if (id == IdRes.annotation) {
            AdManager.showFeatureInterstitial(this, false, new Runnable() {
                @Override
                public void run() {
                    startAnnotation();
                }
            });
        } else if (id == IdRes.custom_id_photo) {
            AdManager.showFeatureInterstitial(this, false, new Runnable() {
                @Override
                public void run() {
                    CustomIDPhotoActivity.open(MainActivity.this);
                }
            });
        } else if (id == IdRes.resize) {
            AdManager.showFeatureInterstitial(this, false, new Runnable() {
                @Override
                public void run() {
                    startResize();
                }
            });
        } else if (id == IdRes.guide_container) {
            removeGuideView();
        } else if (id == IdRes.selfie_mirror_layout) {
            // Toggling the switch fires its change listener, so the row click and a direct tap
            // persist the value through the same path.
            SwitchCompat switchCompat = (SwitchCompat) findViewById(IdRes.selfie_mirror_switch);
            switchCompat.setChecked(!switchCompat.isChecked());
        } else if (id == IdRes.camera_help) {
            //camera help
            Intent intent = new Intent(this, CameraHelpActivity.class);
            startActivity(intent);
        } else if (id == IdRes.export_format) {
            //export format
            BDialog<BaseActivity> dialog = new DialogExportFormat();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.show(getSupportFragmentManager(), DialogExportFormat.class.getSimpleName());
        } else if (id == IdRes.language) {
            //language
            Intent intent = new Intent(this, LanguageSelectActivity.class);
            startActivity(intent);
        } else if (id == IdRes.feedback) {
            //Feedback
            ActivityFeedback.open(this);
        } else if (id == IdRes.rate_us) {
            //Rate us
            MarketUtils.openMarket(this, getPackageName());
        } else if (id == IdRes.auto_update_layout) {
            //auto update
            SwitchCompat switchCompat = (SwitchCompat) findViewById(IdRes.auto_update_switch);
            switchCompat.setChecked(!switchCompat.isChecked());
        } else if (id == IdRes.check_update) {
            //check Update
            UpdateManager.getInstance().checkUpdate(this);
        } else if (id == IdRes.subscription_manager) {
            //Subscription Manager
            ActivityUtil.start(this, ActivitySubscriptionManager.class);
        } else if (id == IdRes.privacy_policy) {
            //Privacy policy
            PrivacyPolicyActivity.open(this, new PrivacyParams()
                    .setLocalFile("AppPrivacy.html").setLocalFileCn("AppPrivacy_cn.html")
                    .setOnlineUrl("https://privacy.example/idphoto/AppPrivacy.html")
                    .setOnlineUrlCn("https://privacy.example/idphoto/AppPrivacy_cn.html")
                    .setToolbarBackground(null).setToolbarTextColor(-1).setContentBackground(null)
                    .setContentTextColor(-570425344).setTitle(getString(ResourceIds.privacy_policy)));
        }
    }

    /**
     * Every picker allows a single photo and reports to the shared selectListener; only the
     * function type differs between entries.
     */
    private void startCropIDPhoto() {
        PhotoListManager.openPhotoSelect(this, 0, new PhotoSelectParams()
                .setFunctionType(8)
                .setMaxCount(1)
                .setSelectListener(selectListener));
    }

    private void startEditBackground() {
        PhotoListManager.openPhotoSelect(this, 0, new PhotoSelectParams()
                .setFunctionType(7)
                .setMaxCount(1)
                .setSelectListener(selectListener));
    }

    private void startChangeClothes() {
        PhotoListManager.openPhotoSelect(this, 0, new PhotoSelectParams()
                .setFunctionType(10)
                .setMaxCount(1)
                .setSelectListener(selectListener));
    }

    private void startAnnotation() {
        PhotoListManager.openPhotoSelect(this, 0, new PhotoSelectParams()
                .setFunctionType(9)
                .setMaxCount(1)
                .setSelectListener(selectListener));
    }

    private void startResize() {
        PhotoListManager.openPhotoSelect(this, 0, new PhotoSelectParams()
                .setFunctionType(11)
                .setMaxCount(1)
                .setSelectListener(selectListener));
    }

    /**
     * The event is not read, so passing null for the initial layout is allowed. The layout must
     * contain app_wall_sidebar, since it is used without a null check. Navigation-bar padding is
     * allowed only while ads are hidden; this must stay consistent with setContentView and
     * hideNavigationBar.
     */
    @EventSubscribe
    public void onBillingStateChanged(BillingStateEvent event) {
        View sidebar = findViewById(IdRes.app_wall_sidebar);
        sidebar.setVisibility(AppConfig.showAds ? View.VISIBLE : View.GONE);
        if (this.mContentView instanceof TranslucentLayout) {
            ((TranslucentLayout) this.mContentView).setAllowNavigationBarPadding(!AppConfig.showAds);
        }
        // Reapplies system UI flags because hideNavigationBar depends on AppConfig.showAds.
        setSystemUiFlags(null);
        BannerAdsViewGroup bannerAdsViewGroup = (BannerAdsViewGroup) findViewById(IdRes.banner_ads);
        if (bannerAdsViewGroup != null) {
            bannerAdsViewGroup.setVisibility(AppConfig.showAds ? View.VISIBLE : View.GONE);
        }
    }

    @EventSubscribe
    public void onCountryRegionChanged(CountryRegionChangedEvent event) {
        String region = PhotoSettings.getInstance().getIdPhotoCountryRegion();
        // Same default as in bindView.
        if (TextUtils.isEmpty(region)) {
            region = "Other country";
            PhotoSettings.getInstance().setIdPhotoCountryRegion(region);
        }
        if (mCountryRegion != null) {
            mCountryRegion.setText(region);
        }
    }

    @EventSubscribe
    public void onEventBillingStateChanged(BillingStateEvent event) {
        // Deferred until the activity is resumed, so views are not updated while it is in the
        // background.
        runAfterResumed(new TaskRunner.NamedRunnable(getClass().getSimpleName()) {
            @Override
            public void run() {
                initBillingState();
                onBillingStateChanged();
            }
        }, true);
    }

    public void setInterceptCheckBilling(boolean interceptCheckBilling) {
        mInterceptCheckBilling = interceptCheckBilling;
    }

    /**
     * Any previous guide is replaced; removeGuideView relies on the guide being the only child.
     */
    public void showGuideView(View view) {
        if (mGuideView != null) {
            mGuideView.removeAllViews();
            mGuideView.addView(view);
            mGuideView.setVisibility(View.VISIBLE);
            if (view instanceof LottieAnimationView) {
                ((LottieAnimationView) view).playAnimation();
            }
        }
    }

    public void removeGuideView() {
        if (mGuideView == null) {
            return;
        }
        View view = mGuideView.getChildAt(0);
        // The animation is stopped before the view is detached so it does not keep running.
        if (view instanceof LottieAnimationView) {
            ((LottieAnimationView) view).cancelAnimation();
        }
        mGuideView.setVisibility(View.GONE);
        mGuideView.removeAllViews();
    }

    public void setCurrentIDPhotoEntity(IDPhotoEntity entity) {
        mCurrentIDPhotoEntity = entity;
    }

    public void goToADApp() {
        Context context = this;
        // The launch intent can be null even when the package is installed, for example with no
        // launcher activity; then nothing is opened. The package is started in its own task rather
        // than on top of this one.
        if (mAppExits) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(AD_APP_PACKAGE_NAME);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            MarketUtils.openMarket(context, AD_APP_PACKAGE_NAME);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in bindView.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        // Temp files are cleared on a background thread after the activity is destroyed.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                StorageUtils.clearTempFiles();
            }
        });
    }

    private boolean mAppExits;

    /**
     * One-shot: the icon visibility is applied only on the first call after the flag is raised, at
     * start or by a package install or removal. The flag is cleared even when adView is null, so a
     * null call uses up the update.
     */
    public void refreshADIcon(View adView) {
        if (mRefreshADIcon) {
            if (adView != null) {
                adView.setVisibility(mAppExits ? View.GONE : View.VISIBLE);
            }
            mRefreshADIcon = false;
        }

    }

    private boolean mRefreshADIcon;

    private MyReceiver mReceiver;

    @Override
    public void setContentView(View view) {
        // Keeps navigation-bar padding consistent with onBillingStateChanged for the layout just
        // set.
        super.setContentView(view);
        if (view instanceof TranslucentLayout) {
            ((TranslucentLayout) view).setAllowNavigationBarPadding(!AppConfig.showAds);
        }
    }

    /**
     * Inner class that writes the outer activity's mAppExits and mRefreshADIcon; the icon itself
     * changes only on the next refreshADIcon call.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Package broadcasts carry the package name as the scheme-specific part of the data
            // URI, so only events for AD_APP_PACKAGE_NAME change state. Only ADDED and REMOVED are
            // matched; REPLACED leaves the flags unchanged.
            if (AD_APP_PACKAGE_NAME.equals(intent.getData().getSchemeSpecificPart())) {
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    // 在这里处理应用安装的逻辑
                    mAppExits = true;
                    mRefreshADIcon = true;
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    // 在这里处理应用卸载的逻辑
                    mAppExits = false;
                    mRefreshADIcon = true;

                }
            }
        }

    }
}
