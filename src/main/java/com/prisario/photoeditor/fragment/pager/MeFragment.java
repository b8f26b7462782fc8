/*
 * Builds the profile-and-settings page: it wires a click listener onto each row, seeds the
 * switches and text rows from PhotoSettings and UpdateManager, registers with AppBusRegistry and
 * starts a data load. The list returned by loadDataInBackgroundThread reaches onDataLoaded. That
 * method fills at most three thumbnail slots and the ID_PHOTOS array, which onClick later reads to
 * open a saved photo. A studio-change notification only sets a flag, so the reload waits until the
 * next onResume. Billing and save-path events arrive through the app bus and refresh the ad rows
 * and the save-path text.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import bus.EventSubscribe;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.activity.ActivityBillingPurchase;
import com.prisario.photoeditor.activity.ActivityFeedback;
import com.prisario.photoeditor.activity.ActivitySubscriptionManager;
import com.prisario.photoeditor.activity.CameraHelpActivity;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.activity.MyStudioActivity;
import com.prisario.photoeditor.activity.SaveDoneActivity;
import com.prisario.photoeditor.activity.SelectFolderActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogExportFormat;
import com.prisario.photoeditor.dialog.DialogLanguage;
import com.prisario.photoeditor.manager.data.IDPhoto;
import com.prisario.photoeditor.manager.params.IDPhotoParams;
import com.prisario.photoeditor.utils.GlideUtils;
import com.prisario.photoeditor.utils.PermissionHelper;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.privacy.PrivacyParams;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.update.UpdateManager;
import com.lb.library.AboutHelper;
import com.lb.library.ActivityUtil;
import com.lb.library.ClickUtils;
import com.lb.library.SystemBarUtil;
import com.lb.library.StorageCompat;

import res.R;

import com.prisario.photoeditor.utils.ActivityRestarter;

import billing.BillingStateEvent;

import config.AppConfig;

import storage.SavePathChangedEvent;

import idphoto.AppBusRegistry;
import idphoto.IdPhotoManager;

import provider.IdPhotoDataProvider;

import task.TaskRunner;

import java.util.ArrayList;
import java.util.Arrays;

public class MeFragment extends BaseFragment implements View.OnClickListener, AppBusRegistry.OnStudioDataChangedListener {
    private static final String TAG = "MeFragment";
    /**
     * Request code for the folder picker. The picker is started through mActivity, so its result
     * arrives at the activity's onActivityResult and not at this fragment's.
     */
    public static final int REQUEST_CODE_FOR_SELECT_FOLDER = 1;

    private MainActivity mActivity;
    private ViewGroup studioLayout;
    private View btnMoreIDPhotos;
    /**
     * Set by onStudioDataChanged and cleared in onResume right after a reload. This defers the
     * refresh until the page is resumed.
     */
    private boolean needRefreshStudioLayout;

    private ViewGroup emptyLayout;
    private TextView mSavePathText;
    private TextView mPicFormatText;
    private View mAppWallLayout;
    private View mHotAppLayout;
    private View mPolicyLayout;

    /**
     * Display names for the output formats, indexed by the integer that
     * PhotoSettings.getOutputFormat returns. It is read both in onBindView and in the export
     * dialog's dismiss listener.
     */
    private String[] picFormatStrings;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Unchecked cast: this fragment can only be attached to a MainActivity, otherwise a
        // ClassCastException is thrown here.
        mActivity = (MainActivity) activity;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        SystemBarUtil.fitHeader(view.findViewById(R.id.header_layout));
        // 证件照
        emptyLayout = view.findViewById(R.id.me_empty_view);
        // StudioLayout
        studioLayout = view.findViewById(R.id.me_studio_layout);
        // onDataLoaded also reaches these thumbnails by position through
        // studioLayout.getChildAt(i), while onClick maps item_0..item_2 to ID_PHOTOS[0..2]. The
        // three items must therefore be the first three children, in this order, for a tap to open
        // the photo that is shown.
        idPhoto0 = studioLayout.findViewById(R.id.me_studio_item_0);
        idPhoto1 = studioLayout.findViewById(R.id.me_studio_item_1);
        idPhoto2 = studioLayout.findViewById(R.id.me_studio_item_2);
        idPhoto0.setOnClickListener(this);
        idPhoto1.setOnClickListener(this);
        idPhoto2.setOnClickListener(this);

        btnMoreIDPhotos = view.findViewById(R.id.me_studio_desc);
        btnMoreIDPhotos.setOnClickListener(this);

        // Settings
        view.findViewById(R.id.faq_layout).setOnClickListener(this);
        view.findViewById(R.id.faq_help).setOnClickListener(this);
        view.findViewById(R.id.layout_language_settings).setOnClickListener(this);
        view.findViewById(R.id.purchase).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);

        view.findViewById(R.id.subscription).setOnClickListener(this);
        mPolicyLayout = view.findViewById(R.id.legal_layout);
        mPolicyLayout.setOnClickListener(this);
        mAppWallLayout = view.findViewById(R.id.app_wall_layout);
        mHotAppLayout = view.findViewById(R.id.hot_app_layout);
        // Runs after all three rows it touches have been looked up, so its null checks pass. The
        // same method runs again after billing events.
        updateAdLayoutVisibility();

        SwitchCompat mSelfieSwitch = view.findViewById(R.id.switch_selfie_mirror);
        mSelfieSwitch.setChecked(PhotoSettings.getInstance().isSelfieMirror());
        // Each toggle is written straight to PhotoSettings; nothing else on this page reads the
        // value afterwards.
        mSelfieSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> PhotoSettings.getInstance().setSelfieMirror(isChecked));

        view.findViewById(R.id.export_format_layout).setOnClickListener(this);
        view.findViewById(R.id.save_path_layout).setOnClickListener(this);
        SwitchCompat mAutoUpdateSwitch = view.findViewById(R.id.switch_auto_update);
        mAutoUpdateSwitch.setChecked(UpdateManager.getInstance().isAutoUpdate());
        mAutoUpdateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> UpdateManager.getInstance().setAutoUpdate(isChecked));

        final ImageView adIcon = view.findViewById(R.id.me_notify);
        // The result callback sets the me_notify icon to VISIBLE when e.hasNewVersion() is true
        // and to GONE otherwise.
        UpdateManager.getInstance().queryNewVersion(mActivity, e -> {
            boolean hasUpdate = e.hasNewVersion();
            adIcon.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
        });

        view.findViewById(R.id.manual_update_layout).setOnClickListener(this);
        view.findViewById(R.id.about_app_layout).setOnClickListener(this);

        // picture
        mPicFormatText = view.findViewById(R.id.export_format_text);
        // Example: a stored format of 1 displays picFormatStrings[1]. The same lookup runs again
        // whenever the export-format dialog is dismissed.
        int selectedFormatIndex = PhotoSettings.getInstance().getOutputFormat();
        picFormatStrings = getResources().getStringArray(R.array.picture_format);
        mPicFormatText.setText(picFormatStrings[selectedFormatIndex]);

        // The save-path row is made visible, and mSavePathText assigned, only when the path is not
        // fixed. Otherwise mSavePathText stays null, and updateSavePathText checks for that.
        if (!StorageCompat.isSavePathFixed()) {
            view.findViewById(R.id.save_path_layout).setVisibility(View.VISIBLE);
            mSavePathText = view.findViewById(R.id.save_path_text);
            mSavePathText.setText(PhotoSettings.getInstance().getStoragePath());
        }

        // register event bus
        AppBusRegistry.getInstance().register(this);
        // First studio load. Later loads come only from onResume, when needRefreshStudioLayout has
        // been set.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onBindView, so a destroyed view stops receiving
        // studio-change callbacks. A recreated view registers again on its next bind.
        AppBusRegistry.getInstance().unregister(this);
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        // load data
        return IdPhotoDataProvider.getInstance().loadIdPhotos();
    }

    @Override
    protected void onDataLoaded(Object data, Object loadedData) {
        // Unchecked cast of whatever IdPhotoDataProvider.loadIdPhotos returned from the background
        // step.
        ArrayList<IDPhoto> result = (ArrayList<IDPhoto>) loadedData;
        if (result.isEmpty()) {
            studioLayout.setVisibility(View.GONE);
            // INVISIBLE, not GONE, keeps the more-photos button's space in the layout while the
            // empty view is shown.
            btnMoreIDPhotos.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            btnMoreIDPhotos.setVisibility(View.VISIBLE);
            // Clears every slot first. This way a slot that has no photo since the last load
            // cannot still open an old photo from onClick.
            Arrays.fill(ID_PHOTOS, null);
            // Slot i takes result[i] for i from 2 down to 0. Results beyond three are ignored, and
            // a slot without a result hides its thumbnail. Example: with 2 photos, slots 1 and 0
            // load images, while slot 2 turns INVISIBLE and keeps ID_PHOTOS[2] null.
            for (int i = ID_PHOTOS.length - 1; i >= 0; i--) {
                AppCompatImageView item = (AppCompatImageView) studioLayout.getChildAt(i);
                if (i < result.size()) {
                    ID_PHOTOS[i] = result.get(i);
                    GlideUtils.loadStringImage(mActivity, ID_PHOTOS[i].getPath(), item);
                    item.setVisibility(View.VISIBLE);
                } else {
                    item.setVisibility(View.INVISIBLE);
                }
            }

            studioLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Photos behind the three thumbnails, indexed the same way as the child views. An empty slot
     * holds null, and onClick skips those slots.
     */
    private final IDPhoto[] ID_PHOTOS = new IDPhoto[3];
    private ImageView idPhoto0;
    private ImageView idPhoto1;
    private ImageView idPhoto2;

    @Override
    public void onStudioDataChanged() {
        // Only marks the studio as stale. Changes made while another screen is on top are
        // therefore loaded once, when this fragment resumes.
        needRefreshStudioLayout = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Several notifications between resumes cause a single reload, after which the flag is
        // cleared.
        if (needRefreshStudioLayout) {
            loadData();
            needRefreshStudioLayout = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Every row, including the default branch, is ignored while ClickUtils.canClick() returns
        // false.
        if (ClickUtils.canClick()) {
            int id = v.getId();
            switch (id) {
                case R.id.faq_layout:
                    break;
                case R.id.me_studio_item_0:
                    // Opening a saved photo needs storage permission. Without it, the permission
                    // is requested and the click ends, so the user has to tap the thumbnail again
                    // after granting.
                    if (!PermissionHelper.hasStoragePermission(mActivity)) {
                        PermissionHelper.requestStoragePermission(mActivity, 153);
                        return;
                    }
                    // A slot that was empty at the last load holds null, so tapping it does
                    // nothing.
                    if (ID_PHOTOS[0] != null)
                        SaveDoneActivity.openActivity(mActivity, new IDPhotoParams().setPhoto(ID_PHOTOS[0]).setFromStudio(true));
                    break;
                case R.id.me_studio_item_1:
                    if (!PermissionHelper.hasStoragePermission(mActivity)) {
                        PermissionHelper.requestStoragePermission(mActivity, 153);
                        return;
                    }
                    if (ID_PHOTOS[1] != null)
                        SaveDoneActivity.openActivity(mActivity, new IDPhotoParams().setPhoto(ID_PHOTOS[1]).setFromStudio(true));
                    break;
                case R.id.me_studio_item_2:
                    if (!PermissionHelper.hasStoragePermission(mActivity)) {
                        PermissionHelper.requestStoragePermission(mActivity, 153);
                        return;
                    }
                    if (ID_PHOTOS[2] != null)
                        SaveDoneActivity.openActivity(mActivity, new IDPhotoParams().setPhoto(ID_PHOTOS[2]).setFromStudio(true));
                    break;
                case R.id.me_studio_desc:
                    MyStudioActivity.open(mActivity);
                    break;
                case R.id.faq_help:
                    mActivity.startActivity(new Intent(mActivity, CameraHelpActivity.class));
                    break;
                case R.id.export_format_layout: {
                    BDialog<BaseActivity> dialog = new DialogExportFormat();
                    // Rereads the stored format on every dismiss, changed or not, so the row text
                    // matches whatever DialogExportFormat saved.
                    dialog.setOnDismissListener(dialog1 -> {
                        int selectedFormatIndex = PhotoSettings.getInstance().getOutputFormat();
                        mPicFormatText.setText(picFormatStrings[selectedFormatIndex]);
                    });
                    dialog.show(mActivity.getSupportFragmentManager(), DialogExportFormat.class.getSimpleName());
                    break;
                }
                case R.id.layout_language_settings: {
                    BDialog<BaseActivity> dialog = new DialogLanguage();
                    // Runs on every dismiss, even when the language was left unchanged. It reloads
                    // IdPhotoManager and stores 2 as the current main pager before the activity
                    // restarts.
                    dialog.setOnDismissListener(dialog1 -> {
                        IdPhotoManager.getInstance().reload();
                        PhotoSettings.getInstance().setCurrentMainPager(2);
                        ActivityRestarter.restart(mActivity);
                    });
                    dialog.show(mActivity.getSupportFragmentManager(), DialogExportFormat.class.getSimpleName());
                    break;
                }
                case R.id.save_path_layout: {
                    // Choosing a folder also needs storage permission. The path text is refreshed
                    // later through updateSavePathText or a SavePathChangedEvent, not here.
                    if (!PermissionHelper.hasStoragePermission(mActivity)) {
                        PermissionHelper.requestStoragePermission(mActivity, 153);
                        return;
                    }
                    Intent intent = new Intent(mActivity, SelectFolderActivity.class);
                    mActivity.startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_FOLDER);
                    break;
                }
                case R.id.purchase:
                    ActivityBillingPurchase.open(mActivity);
                    break;
                case R.id.feedback:
                    ActivityFeedback.open(mActivity);
                    break;
                case R.id.subscription:
                    ActivityUtil.start(mActivity, ActivitySubscriptionManager.class);
                    break;
                case R.id.legal_layout:
                    // Passes local HTML files and online pages for the plain and Cn variants. It
                    // also sets the text colors as ARGB ints: -1 has every bit set, giving opaque
                    // white, and 0xDE000000 is black with alpha 0xDE.
                    PrivacyPolicyActivity.open(mActivity, new PrivacyParams()
                            .setLocalFile("AppPrivacy.html")
                            .setLocalFileCn("AppPrivacy_cn.html")
                            .setOnlineUrl("https://docs.example/idphoto/AppPrivacy.html")
                            .setOnlineUrlCn("https://docs.example/idphoto/AppPrivacy_cn.html")
                            .setToolbarBackground(null)
                            .setToolbarTextColor(-1)
                            .setContentBackground(null)
                            .setContentTextColor(0xDE000000)
                            .setTitle(getString(R.string.camera_privacy))
                    );
                    break;
                case R.id.manual_update_layout:
                    UpdateManager.getInstance().checkUpdate(mActivity);
                    break;
                case R.id.about_app_layout:
                    AboutHelper.showAbout(mActivity);
                    break;
                default:
                    onBackPressed();
                    break;
            }
        }
    }

    /**
     * Shows the app-wall and hot-app rows only when AppConfig.isEnableAD is true. The legal row
     * gets item_top_selector in that case and item_top_selector_1 otherwise. The null checks let
     * this run before any view is bound.
     */
    private void updateAdLayoutVisibility() {
        if (mAppWallLayout != null)
            mAppWallLayout.setVisibility(AppConfig.isEnableAD ? View.VISIBLE : View.GONE);
        if (mHotAppLayout != null)
            mHotAppLayout.setVisibility(AppConfig.isEnableAD ? View.VISIBLE : View.GONE);
        if (mPolicyLayout != null)
            mPolicyLayout.setBackgroundResource(AppConfig.isEnableAD ? R.drawable.item_top_selector : R.drawable.item_top_selector_1);
    }

    @EventSubscribe
    public void onEventBillingStateChanged(BillingStateEvent event) {
        // Deferred through runAfterResumed, so the rows change once the fragment is resumed. The
        // runnable is named with TAG.
        runAfterResumed(new TaskRunner.NamedRunnable(TAG) {
            public void run() {
                updateAdLayoutVisibility();
            }
        }, true);
    }

    @EventSubscribe
    public void onSavePathChanged(SavePathChangedEvent event) {
        // Runs immediately, without deferral. updateSavePathText does nothing when the path row
        // was never bound.
        updateSavePathText();
    }

    /**
     * Rereads the stored path. It does nothing when mSavePathText is null, which is the case when
     * the save path is fixed or before onBindView has run.
     */
    public void updateSavePathText() {
        if (mSavePathText != null) {
            mSavePathText.setText(PhotoSettings.getInstance().getStoragePath());
        }
    }
}
