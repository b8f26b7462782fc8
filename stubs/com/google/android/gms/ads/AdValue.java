// Stand-in for the Google Mobile Ads SDK's AdValue (the value of a paid event); no ad pays here.
package com.google.android.gms.ads;

public final class AdValue {
    private AdValue() {
    }
}
