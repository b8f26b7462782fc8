package adrevenue;

import android.util.Log;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Reports what an ad earned (its paid event), by ad type.
 */
public final class AdRevenueReporter {
    private static final AdRevenueReporter INSTANCE = new AdRevenueReporter();

    public static AdRevenueReporter getInstance() {
        return INSTANCE;
    }

    public void report(int adType, AdValue value, ResponseInfo responseInfo) {
        Log.i("AdRevenue", "paid event: type " + adType + ", " + value + ", " + responseInfo);
    }
}
