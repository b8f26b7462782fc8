/*
 * Static front for the ad stack built on the AdController and AppWallManager singletons, plus
 * analytics startup. initAds passes four callback objects to AdController. Each forwards the
 * object it receives to one static method here: placements to registerAdPlacements, strategy to
 * configureMainAds, timeout to setAdTimeout and activity filter to registerFeedbackActivity. The
 * show methods map app moments to the MAIN, FEATURES and EXIT interstitial placement keys, each
 * with a request object that carries the caller's Runnable.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prisario.adv.AdController;
import com.prisario.adv.AdSetup;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.photoeditor.activity.ActivityFeedback;
import com.prisario.photoeditor.activity.PrimaryAdRequest;
import com.prisario.photoeditor.activity.SecondaryAdRequest;
import com.prisario.privacy.PrivacyConfig;
import com.prisario.privacy.PrivacyDialog;
import com.prisario.privacy.PrivacyListener;
import com.lb.library.ActivityUtil;
import com.lb.library.LogConfig;

import adconfig.ActivityFilter;
import adconfig.AdStrategy;
import adconfig.DialogConfig;
import adconfig.PlacementRegistry;
import adconfig.TimeoutConfig;
import adrequest.ExitAdRequest;
import adrequest.FeatureAdRequest;
import adrequest.MainAdRequest;
import config.AppConfig;
import startup.StartupHelper;

public abstract class AdManager {

    public static void initAnalytics(Context context) {
        // Called only to create the analytics instance; the returned object is discarded.
        FirebaseAnalytics.getInstance(context);
    }


    public static void initAds(Context context) {
        StartupHelper.prepare();
        AppWallManager.getInstance().init(context, new AppWallConfig().setOption(AppConfig.OPTION).setTestMode(false));
        // MainAdCallback leads to configureMainAds, AdTimeoutCallback to setAdTimeout,
        // AdPlacementCallback to registerAdPlacements and AdActivityCallback to
        // registerFeedbackActivity.
        AdController.getInstance().init(context, new AdSetup().setStrategyCallback(new MainAdCallback()).setTimeoutCallback(new AdTimeoutCallback()).setPlacementCallback(new AdPlacementCallback()).setActivityCallback(new AdActivityCallback()));
        // Debug mode is enabled only when LogConfig.enabled is set.
        if (LogConfig.enabled) {
            AdController.getInstance().enableDebugMode();
        }
    }

    public static void disableAds() {
        Log.d("TAG", "disableAdsAndGifts: ");
        // Both the ad controller and the app wall are turned off.
        AdController.getInstance().disable();
        AppWallManager.getInstance().disable();

    }

    public static void showPrivacyDialog(final Activity activity) {
        // forceShow(true) asks for the dialog to be shown even if it has been shown before.
        PrivacyDialog.show(activity, new PrivacyConfig().setForceShow(true).setListener(new PrivacyListener() {
            @Override
            public void onResult(int type) {
                // Result 0 notifies the ad controller that privacy was accepted, and result 1 ends
                // the activity; any other result is ignored.
                switch (type) {
                    case 0:
                        AdController.getInstance().onPrivacyAccepted();
                        break;
                    case 1:
                        ActivityUtil.end(activity);
                        break;
                }
            }
        }));
    }

    public static void showMainInterstitial(Activity activity, boolean main, Runnable callback) {
        // Both branches use the same placement key; the flag only picks the primary or secondary
        // request class.
        if (main) {
            AdController.getInstance().show("ADMOB_INTERSTITIAL_MAIN", new PrimaryAdRequest(activity).setCallback(callback));
        } else {
            AdController.getInstance().show("ADMOB_INTERSTITIAL_MAIN", new SecondaryAdRequest(activity).setCallback(callback));
        }
    }

    public static void showMainInterstitialWithCallback(Activity activity, Runnable callback) {
        setAdsEnabled(false);
        // The request is marked to force the interstitial.
        AdController.getInstance().show("ADMOB_INTERSTITIAL_MAIN", new MainAdRequest(activity).setForce(true).setCallback(callback));
    }

    public static void showExitInterstitial(Activity activity, Runnable callback) {
        setAdsEnabled(false);
        // Calls the three-argument overload with save set to false, then stops further ad loading
        // after the exit ad is requested.
        showExitInterstitial(activity, false, callback);
        AdController.getInstance().setLoadEnabled(false);
    }

    /** The exit placement without leaving the app (the print sheet's save): ads stay on. */
    public static void showExitInterstitial(Activity activity, boolean save, Runnable callback) {
        // The exit request gets the app option and a disabled dialog config before the callback is
        // attached.
        AdController.getInstance().show("ADMOB_INTERSTITIAL_EXIT", new ExitAdRequest(activity)
                .setOption(AppConfig.OPTION)
                .setDialogConfig(new DialogConfig().setEnabled(false))
                .setCallback(callback));
    }

    public static void showFeaturesInterstitial(Activity activity, Runnable callback) {
        // Mode 0 and type 0, unlike showFeatureInterstitial, which uses mode 2 and level 1 on the
        // same placement.
        AdController.getInstance().show("ADMOB_INTERSTITIAL_FEATURES", new FeatureAdRequest(activity, "none").setMode(0).setType(0).setCallback(callback));
    }

    public static void showFeatureInterstitial(Activity activity, boolean save, Runnable callback) {
        AdController.getInstance().show("ADMOB_INTERSTITIAL_FEATURES", new FeatureAdRequest(activity, "none").setMode(2).setType(0).setLevel(1).setCallback(callback));
    }

    /** The feature interstitial under the names the home and tools pages call it by. */
    public static void showActionAd(Activity activity, boolean save, Runnable callback) {
        // Same request as showFeatureInterstitial, called with the same arguments.
        showFeatureInterstitial(activity, save, callback);
    }

    public static void runAfterAd(Activity activity, boolean save, Runnable callback) {
        // Also delegates to showFeatureInterstitial.
        showFeatureInterstitial(activity, save, callback);
    }

    public static void setAdsEnabled(boolean enabled) {
    }

    public static void registerAdPlacements(PlacementRegistry builder) {
        // Placements are added in a fixed order; the entry placement goes between ADMOB_NATIVE and
        // ADMOB_NATIVE_BANNER, and only when it applies.
        builder.add("ADMOB_APP_OPEN")
                .add("ADMOB_INTERSTITIAL_MAIN")
                .add("ADMOB_INTERSTITIAL_FEATURES")
                .add("ADMOB_INTERSTITIAL_EXIT")
                .add("ADMOB_NATIVE");
        // ADMOB_NATIVE_ENTER is registered only while the first-launch guide setting is on.
        if (PhotoSettings.getInstance().isShowFirstLaunchGuide()) {
            builder.add("ADMOB_NATIVE_ENTER");
        }
        builder.add("ADMOB_NATIVE_BANNER")
                .add("ADMOB_BANNER");
    }

    public static void configureMainAds(AdStrategy builder) {
        // The main strategy: app option, interval 6, start count 2, the MAIN interstitial
        // placement and the app-open key, each with its flag set to true.
        builder.setOption(AppConfig.OPTION)
                .setInterval(6, true)
                .setStartCount(2, true)
                .setInterstitialPlacement("ADMOB_INTERSTITIAL_MAIN", true)
                .setOpenAdKey("enter_app_open_ad", true);
    }

    public static void registerFeedbackActivity(ActivityFilter manager) {
        // Registers ActivityFeedback with the filter that the activity callback passes in.
        manager.addActivity(ActivityFeedback.class);
    }

    public static void setAdTimeout(TimeoutConfig builder) {
        // A fixed timeout of 700 is set on the configuration object passed in.
        builder.setTimeout(700L);
    }

    public static void showAdOnTouch(Activity activity, MotionEvent event) {
        // Forwards the touch event and its activity to the ad controller.
        AdController.getInstance().onTouchEvent(activity, event);
    }

    public static void prepare(Context context) {
    }

}
