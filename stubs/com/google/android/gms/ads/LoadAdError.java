// Stand-in for the Google Mobile Ads SDK's LoadAdError; here every load ends in NO_FILL.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    /** Code 3: the request was fine but no ad was there to serve. */
    public static final LoadAdError NO_FILL = new LoadAdError(3, "No fill.");

    private LoadAdError(int code, String message) {
        super(code, message);
    }
}
