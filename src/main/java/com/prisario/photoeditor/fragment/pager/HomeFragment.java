/*
 * Builds the home screen: header buttons, a region label and colored feature tiles, with every
 * click routed through onClick. Most tiles first go through AdManager.showActionAd and pass the
 * real navigation as a Runnable; the menu, search, VIP and ad-app buttons act at once. The four
 * photo-editing tiles open the picker with one shared select listener and differ only in function
 * type. The region label is filled from PhotoSettings on bind and refreshed when a
 * CountryRegionChangedEvent arrives on the app bus; back shows an exit interstitial.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bus.EventSubscribe;

import config.AppConfig;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.prisario.photoeditor.activity.ActivityBillingPurchase;
import com.prisario.photoeditor.activity.CustomIDPhotoActivity;
import com.prisario.photoeditor.activity.MainActivity;
import com.prisario.photoeditor.activity.MyStudioActivity;
import com.prisario.photoeditor.activity.SelectCountryActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.GenerateFragment;
import com.prisario.photoeditor.fragment.SearchFragment;
import com.prisario.photoeditor.manager.PhotoListManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.IDPhotoGridSelectListener;
import com.prisario.photoeditor.utils.AdManager;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.lb.library.ApplicationHolder;
import com.lb.library.DensityUtil;
import com.lb.library.SystemBarUtil;

import events.CountryRegionChangedEvent;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HomeFragment";
    /**
     * Set in onAttach by casting the host to MainActivity, so this fragment can only be hosted
     * there; inside this class it hides the inherited mActivity, giving access to openDrawer,
     * startFragment and goToADApp.
     */
    private MainActivity mActivity;
    /**
     * One listener instance shared by all four picker flows below.
     */
    private final IDPhotoGridSelectListener selectListener = new IDPhotoGridSelectListener();
    private TextView mCountryRegion;

    /**
     * Rounded rectangle background; the radius is in dp and converted to pixels, and every caller
     * passes 16. Colors are ARGB with full alpha, for example 0xffdeeeff.
     */
    private Drawable getDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(DensityUtil.dp2px(mActivity, radius));
        return drawable;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutRes.fragmentHome;
    }

    /**
     * Returning true registers this fragment on the app event bus, which is what delivers
     * onCountryRegionChanged.
     */
    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = (MainActivity) activity;
    }

    @Override
    public boolean onBack() {
        // The app exit is handed to showExitInterstitial as its callback instead of being called
        // here.
        AdManager.showExitInterstitial(mActivity, new Runnable() {
            @Override
            public void run() {
                ApplicationHolder.getInstance().exit();
            }
        });
        // Returning true marks the back press as handled by this fragment.
        return true;
    }

    @Override
    protected void onBindView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        super.onBindView(view, layoutInflater, bundle);
        if (view == null) {
            return;
        }

        view.findViewById(IdRes.menu).setOnClickListener(this);
        view.findViewById(IdRes.search).setOnClickListener(this);
        view.findViewById(IdRes.vip).setOnClickListener(this);
        view.findViewById(IdRes.countryRegion).setOnClickListener(this);
        ImageView createImageView = view.findViewById(IdRes.generateImage);
        createImageView.setOnClickListener(this);
        createImageView.setBackground(getDrawable(Color.TRANSPARENT, 16));
        view.findViewById(IdRes.generate).setOnClickListener(this);
        view.findViewById(IdRes.myStudio).setOnClickListener(this);
        View editCropIDPhotoLayout = view.findViewById(IdRes.cropIdPhoto);
        editCropIDPhotoLayout.setOnClickListener(this);
        editCropIDPhotoLayout.setBackground(getDrawable(0xffdeeeff, 16));
        View backgroundInpaintLayout = view.findViewById(IdRes.editBackground);
        backgroundInpaintLayout.setOnClickListener(this);
        backgroundInpaintLayout.setBackground(getDrawable(0xffeae4ff, 16));
        View selectClothesLayout = view.findViewById(IdRes.changeClothes);
        selectClothesLayout.setOnClickListener(this);
        selectClothesLayout.setBackground(getDrawable(0xfffff3e2, 16));
        View addAnnotationLayout = view.findViewById(IdRes.annotation);
        addAnnotationLayout.setOnClickListener(this);
        addAnnotationLayout.setBackground(getDrawable(0xffe8f7e0, 16));
        View customIdPhotoFormatLayout = view.findViewById(IdRes.customIdPhoto);
        customIdPhotoFormatLayout.setOnClickListener(this);
        customIdPhotoFormatLayout.setBackground(getDrawable(0xfff9eff6, 16));
        View goToADApp = view.findViewById(IdRes.adApp);
        // INVISIBLE rather than GONE keeps the tile's space in the layout when the ad app is
        // turned off, so the tile grid keeps its shape.
        goToADApp.setVisibility(AppConfig.showAdApp ? View.VISIBLE : View.INVISIBLE);
        goToADApp.setOnClickListener(this);
        goToADApp.setBackground(getDrawable(0xffd5f2ff, 16));
        mCountryRegion = view.findViewById(IdRes.countryRegion);
        String countryRegion = PhotoSettings.getInstance().getIdPhotoCountryRegion();
        // An empty stored region is replaced with "Other country" and written back, so later reads
        // see the same default.
        if (TextUtils.isEmpty(countryRegion)) {
            PhotoSettings.getInstance().setIdPhotoCountryRegion("Other country");
            countryRegion = "Other country";
        }
        mCountryRegion.setText(countryRegion);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.menu) {
            mActivity.openDrawer();
        } else if (id == IdRes.search) {
            // Search, like the menu and VIP buttons, navigates without an action ad.
            mActivity.startFragment(SearchFragment.create(true, true));
        } else if (id == IdRes.countryRegion) {
            AdManager.showActionAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    SelectCountryActivity.open(mActivity);
                }
            });
        } else if (id == IdRes.generateImage) {
            // The image and the generate button both lead to the same GenerateFragment after the
            // ad.
            AdManager.showActionAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    mActivity.startFragment(new GenerateFragment());
                }
            });
        } else if (id == IdRes.vip) {
            ActivityBillingPurchase.open(mActivity);
        }  else if (id == IdRes.generate) {
            AdManager.showActionAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    mActivity.startFragment(new GenerateFragment());
                }
            });
        } else if (id == IdRes.myStudio) {
            AdManager.showActionAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    MyStudioActivity.open(mActivity);
                }
            });
        } else if (id == IdRes.cropIdPhoto) {
            AdManager.showActionAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    startCropIDPhoto();
                }
            });
        } else if (id == IdRes.editBackground) {
            AdManager.showActionAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    startEditBackground();
                }
            });
        } else if (id == IdRes.changeClothes) {
            AdManager.showActionAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    startChangeClothes();
                }
            });
        } else if (id == IdRes.annotation) {
            AdManager.showActionAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    startAnnotation();
                }
            });
        } else if (id == IdRes.customIdPhoto) {
            AdManager.showActionAd(mActivity, false, new Runnable() {
                @Override
                public void run() {
                    CustomIDPhotoActivity.open(mActivity);
                }
            });
        } else if (id == IdRes.adApp) {
            // The ad-app tile navigates without an action ad.
            mActivity.goToADApp();
        }
    }

    /**
     * Each of the four starters asks for exactly one photo, passes request code 0 and the shared
     * selectListener, and differs only in function type.
     */
    private void startEditBackground() {
        PhotoListManager.selectPhotos(mActivity, 0, new PhotoSelectParams().setFunctionType(7).setMaxCount(1).setSelectListener(selectListener));
    }

    private void startCropIDPhoto() {
        PhotoListManager.selectPhotos(mActivity, 0, new PhotoSelectParams().setFunctionType(8).setMaxCount(1).setSelectListener(selectListener));
    }

    private void startChangeClothes() {
        PhotoListManager.selectPhotos(mActivity, 0, new PhotoSelectParams().setFunctionType(10).setMaxCount(1).setSelectListener(selectListener));
    }

    private void startAnnotation() {
        PhotoListManager.selectPhotos(mActivity, 0, new PhotoSelectParams().setFunctionType(9).setMaxCount(1).setSelectListener(selectListener));
    }

    @EventSubscribe
    public void onCountryRegionChanged(CountryRegionChangedEvent event) {
        // Reads the region from PhotoSettings rather than from the event and applies the same
        // default as onBindView.
        String countryRegion = PhotoSettings.getInstance().getIdPhotoCountryRegion();
        if (TextUtils.isEmpty(countryRegion)) {
            PhotoSettings.getInstance().setIdPhotoCountryRegion("Other country");
            countryRegion = "Other country";
        }
        // mCountryRegion is null if the event arrives before the view is bound; then only the
        // setting is updated.
        if (mCountryRegion != null) {
            mCountryRegion.setText(countryRegion);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the status bar spacer to the status bar height so content starts below it.
        SystemBarUtil.fitStatusBarHeight(view.findViewById(IdRes.statusBarSpace));
    }
}
