package config;

/**
 * App-wide flags. The billing flags describe an unpaid user until billing.BillingHelper reports
 * a purchase; the ad flags follow them.
 */
public final class AppConfig {
    /** Option value handed to the ad and app-wall libraries. */
    public static final int OPTION = 0;
    /** Placement group of the native ads in lists. */
    public static final String DEFAULT = "ADMOB_NATIVE";
    public static final boolean TOP_SPACE_ENABLED = false;
    public static boolean fullScreen = false;
    public static boolean immersive = false;

    public static boolean isSubscribed = false;
    public static boolean isFreeUser = true;
    public static boolean billingEnabled = true;
    public static boolean showAds = true;
    public static boolean adEnabled = true;
    public static boolean isEnableAD = true;
    public static boolean showAdApp = true;

    private AppConfig() {
    }

    public static String getSubscriptionInfo() {
        return isSubscribed ? "subscribed" : "not subscribed";
    }

    /** Sets every billing and ad flag from the purchase state. */
    public static void setPurchased(boolean purchased) {
        isSubscribed = purchased;
        isFreeUser = billingEnabled = !purchased;
        showAds = adEnabled = isEnableAD = showAdApp = !purchased;
    }
}
