// Stand-in for the Google Mobile Ads SDK's ResponseInfo; no ad response comes here.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }
}
