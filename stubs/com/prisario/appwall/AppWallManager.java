// Stand-in for the maker's app wall: its server can't be reached here, so it holds no apps and no
// gifts, and its data never changes.
package com.prisario.appwall;

import android.content.Context;

import walldata.AppWallData;

public final class AppWallManager {
    private static final AppWallManager INSTANCE = new AppWallManager();
    private final AppWallData appWallData = new AppWallData();

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppWallConfig config) {
    }

    public void disable() {
    }

    /** The gift store. */
    public AppWallData e() {
        return appWallData;
    }

    public int getAppCount() {
        return 0;
    }

    public void openAppWall(Context context) {
    }

    public void openGift(GiftEntity gift) {
    }

    public void addDataChangedListener(AppWallData.DataChangedListener listener) {
    }

    public void removeDataChangedListener(AppWallData.DataChangedListener listener) {
    }
}
