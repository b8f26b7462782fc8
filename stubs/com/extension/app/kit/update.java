// Stand-in for an unknown outside hook called from MainActivity.onResume: does nothing, reaches no network.
package com.extension.app.kit;

import android.app.Activity;

public final class update {
    private update() {
    }

    public static void ok(Activity activity) {
    }
}
