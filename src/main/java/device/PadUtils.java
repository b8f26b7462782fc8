/*
 * Counts the device as a tablet when the system screen size class, with the other screenLayout
 * bits masked off, is large or larger.
 */
package device;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class PadUtils {

    private PadUtils() {
    }

    /** True on a large screen (a tablet). */
    public static boolean isPad() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
