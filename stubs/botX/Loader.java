// Stand-in for an unknown outside hook called from MainActivity.onResume: does nothing.
package botX;

import android.app.Activity;

public final class Loader {
    private Loader() {
    }

    public static void get(Activity activity) {
    }
}
