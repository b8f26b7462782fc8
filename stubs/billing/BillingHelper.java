package billing;

import android.app.Activity;
import android.content.ComponentName;

import bus.AppBus;
import config.AppConfig;

/**
 * Stand-in for the billing service (Google Play Billing is not rebuilt here). It answers unpaid:
 * nothing is bought and no purchase is pending. Only a test's own call to setPurchased changes
 * that.
 */
public final class BillingHelper {
    private BillingHelper() {
    }

    /** For tests only: sets the purchase state, updates AppConfig and posts BillingStateEvent. */
    public static void setPurchased(boolean value) {
        AppConfig.setPurchased(value);
        AppBus.getInstance().post(new BillingStateEvent());
    }

    /** No purchase is ever pending here, so there is nothing to complete. */
    public static void checkPendingSubscriptionSold(Activity activity) {
    }

    /** The real service tracks the screens the user leaves to; this stand-in records nothing. */
    public static void recordComponentChanged(Activity activity, ComponentName component) {
    }
}
