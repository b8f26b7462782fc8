// Stand-in for the ad service's native ads in lists: no ad ever loads, so a list keeps its data rows only.
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Native ad rows in a list, at the given positions once an ad has loaded. No ad service is part of
 * this build, so no ad loads and the list keeps its data rows only.
 */
public class NativeListAdHelper {
    private final Activity activity;
    private int[] adIndexes;

    public NativeListAdHelper(Activity activity, int[] adIndexes) {
        this.activity = activity;
        this.adIndexes = adIndexes;
    }

    public void setAdIndexes(int[] adIndexes) {
        this.adIndexes = adIndexes;
    }

    public void loadAd(Object option) {
    }

    public boolean isAdPosition(int position) {
        return false;
    }

    public int toDataPosition(int position) {
        return position;
    }

    public int countWithAds(int dataCount) {
        return dataCount;
    }

    public View inflateAdView(int layoutId) {
        return activity.getLayoutInflater().inflate(layoutId, null);
    }

    public void release() {
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
