package device;

import android.content.res.Configuration;

import com.lb.library.ApplicationHolder;

public class PadUtils {

    /**
     * A tablet: the screen's smallest width is 600 dp or more.
     */
    public static boolean isPad() {
        Configuration configuration = ApplicationHolder.getInstance().getContext().getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
}
