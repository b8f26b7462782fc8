/*
 * Builds the tools page. Each tool button runs its action through AdManager.runAfterAd, and four
 * of those actions open the photo picker through PhotoListManager with a function type and a
 * one-photo limit. All four pickers share one IDPhotoGridSelectListener. The app-wall and beautify
 * rows follow AppConfig.isEnableAD at bind time and after each billing event, and that event also
 * sets the native ad container's visibility. The native container loads its first ad during bind
 * and is released when the view is destroyed. On every resume, the hosting MainActivity refreshes
 * the header ad icon.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import bus.EventSubscribe;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.photoeditor.activity.CustomIDPhotoActivity;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.manager.PhotoListManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.IDPhotoGridSelectListener;
import com.prisario.photoeditor.utils.AdManager;
import com.lb.library.SystemBarUtil;

import res.R;

import billing.BillingStateEvent;

import config.AppConfig;

import task.TaskRunner;

public class ToolsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ToolsFragment";
    private MainActivity mActivity;
    private NativeAdsContainer mNativeAdsContainer;

    private View mAppWallLayout;
    private View mBeatifyAdLayout;
    private View mADIconLayout;

    /**
     * One listener instance, held for the fragment's lifetime, is passed to every picker launched
     * from here.
     */
    private final IDPhotoGridSelectListener selectListener = new IDPhotoGridSelectListener();

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_tools;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Unchecked cast: attaching this fragment to anything other than MainActivity throws a
        // ClassCastException.
        mActivity = (MainActivity) activity;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        SystemBarUtil.fitHeader(view.findViewById(R.id.header_layout));

        view.findViewById(R.id.btn_tool_photo_editor).setOnClickListener(this);
        view.findViewById(R.id.btn_tool_background_editor).setOnClickListener(this);
        view.findViewById(R.id.btn_tool_clothes_editor).setOnClickListener(this);
        view.findViewById(R.id.btn_tool_annotation).setOnClickListener(this);
        view.findViewById(R.id.btn_tool_custom_template).setOnClickListener(this);

        mAppWallLayout = view.findViewById(R.id.ad_wall_layout);
        mBeatifyAdLayout = view.findViewById(R.id.beautify_layout);
        // Runs after both rows it touches are looked up; the same update runs again inside the
        // billing-event handler.
        updateAdLayoutVisibility();

        mADIconLayout = view.findViewById(R.id.iv_layout_tools_header_ad);
        view.findViewById(R.id.beautify_layout).setOnClickListener(this);

        mNativeAdsContainer = view.findViewById(R.id.tools_native_container_view);
        // With automatic control switched off, the first ad is requested here by loadNextAd. The
        // container is released in onDestroyView.
        mNativeAdsContainer.setAutoControl(false);
        mNativeAdsContainer.loadNextAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the header ad icon is refreshed every time the page returns.
        mActivity.refreshADIcon(mADIconLayout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tool action is wrapped in a Runnable passed to AdManager.runAfterAd with false, so
        // the tool is opened from that Runnable and not directly in this handler.
        if (id == R.id.btn_tool_photo_editor) {
            AdManager.runAfterAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    startCropIDPhoto();
                }
            });
        } else if (id == R.id.btn_tool_background_editor) {
            AdManager.runAfterAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    startEditBackground();
                }
            });
        } else if (id == R.id.btn_tool_clothes_editor) {
            AdManager.runAfterAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    startChangeClothes();
                }
            });
        } else if (id == R.id.btn_tool_annotation) {
            AdManager.runAfterAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    startAnnotation();
                }
            });
        } else if (id == R.id.btn_tool_custom_template) {
            AdManager.runAfterAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    CustomIDPhotoActivity.open(mActivity);
                }
            });
        } else if (id == R.id.beautify_layout) {
            // Opens the promoted app directly, with no runAfterAd wrapper, unlike the tool
            // buttons.
            mActivity.goToADApp();
        }
    }

    /**
     * The four start methods differ only in their function type: 8 here, 7 for background, 10 for
     * clothes and 9 for annotation. Each one asks for at most one photo and passes 0 as the second
     * argument to openPhotoSelect.
     */
    private void startCropIDPhoto() {
        PhotoSelectParams params = new PhotoSelectParams()
                .setFunctionType(8)
                .setMaxCount(1)
                .setSelectListener(selectListener);
        PhotoListManager.openPhotoSelect(mActivity, 0, params);
    }

    private void startEditBackground() {
        PhotoSelectParams params = new PhotoSelectParams()
                .setFunctionType(7)
                .setMaxCount(1)
                .setSelectListener(selectListener);
        PhotoListManager.openPhotoSelect(mActivity, 0, params);
    }

    private void startChangeClothes() {
        PhotoSelectParams params = new PhotoSelectParams()
                .setFunctionType(10)
                .setMaxCount(1)
                .setSelectListener(selectListener);
        PhotoListManager.openPhotoSelect(mActivity, 0, params);
    }

    private void startAnnotation() {
        PhotoSelectParams params = new PhotoSelectParams()
                .setFunctionType(9)
                .setMaxCount(1)
                .setSelectListener(selectListener);
        PhotoListManager.openPhotoSelect(mActivity, 0, params);
    }

    @Override
    public void onDestroyView() {
        // Releases the native ad container before the base teardown. The null check covers a view
        // whose bind never assigned the container.
        if (mNativeAdsContainer != null) {
            mNativeAdsContainer.release();
        }
        super.onDestroyView();
    }

    /**
     * The null checks allow calls before onBindView has assigned the two rows.
     */
    private void updateAdLayoutVisibility() {
        if (mAppWallLayout != null)
            mAppWallLayout.setVisibility(AppConfig.isEnableAD ? View.VISIBLE : View.GONE);
        if (mBeatifyAdLayout != null)
            mBeatifyAdLayout.setVisibility(AppConfig.isEnableAD ? View.VISIBLE : View.GONE);
    }

    @EventSubscribe
    public void onEventBillingStateChanged(BillingStateEvent event) {
        // Deferred through runAfterResumed. Besides the two rows, it also shows or hides the
        // native ad container, which updateAdLayoutVisibility does not touch.
        runAfterResumed(new TaskRunner.NamedRunnable(TAG) {
            @Override
            public void run() {
                updateAdLayoutVisibility();
                if (mNativeAdsContainer != null) {
                    mNativeAdsContainer.setVisibility(AppConfig.isEnableAD ? View.VISIBLE : View.GONE);
                }
            }
        }, true);
    }
}
