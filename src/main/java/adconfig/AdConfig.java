package adconfig;

import com.google.android.gms.ads.AdRequest;
import com.prisario.adv.AdController;
import com.prisario.adv.AdManager;
import com.prisario.adv.request.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import request.AdRequestFactory;

/**
 * The ad state shared by the ad agents: the app-open configuration and result, whether a
 * full-screen ad is showing, and the banner sizes by group (none set: adaptive banners).
 */
public final class AdConfig {
    private static final AppOpenConfig APP_OPEN_CONFIG = new AppOpenConfig();
    private static final BannerConfig BANNER_CONFIG = new BannerConfig();
    private static boolean fullScreenAdShowing;
    private static boolean appOpenAdOpened;
    private static int appOpenResultType = -1;
    private static boolean appOpenResult;

    private AdConfig() {
    }

    public static AdRequest buildAdRequest() {
        return AdRequestFactory.create();
    }

    public static AppOpenConfig getAppOpenConfig() {
        return APP_OPEN_CONFIG;
    }

    public static BannerConfig getBannerConfig() {
        return BANNER_CONFIG;
    }

    public static boolean isAdShowing() {
        return fullScreenAdShowing;
    }

    public static void setFullScreenAdShowing(boolean showing) {
        fullScreenAdShowing = showing;
    }

    /**
     * Each new or resumed activity keeps an app-open ad loading for the app's next return.
     */
    public static void notifyActivityCreated() {
        notifyActivityResumed();
    }

    public static void notifyActivityResumed() {
        if (AdController.getInstance().isLoadEnabled() && RequestBuilder.c(6, "normal_app_open_ad")) {
            AdManager.getInstance().getAdPool().loadAd("ADMOB_APP_OPEN");
        }
    }

    public static void resetFromAppOpenAd() {
        appOpenResultType = -1;
        appOpenResult = false;
        appOpenAdOpened = false;
    }

    public static void setAppOpenResult(int type, boolean result) {
        appOpenResultType = type;
        appOpenResult = result;
    }

    public static void setAppOpenAdOpened(boolean opened) {
        appOpenAdOpened = opened;
    }

    public static class BannerConfig {
        private final Map<String, Integer> bannerSizes = new HashMap<>();

        public Map<String, Integer> getBannerSizes() {
            return bannerSizes;
        }
    }
}
