package common;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.lb.library.ApplicationHolder;

/**
 * Drops the images kept in memory after a photo was saved, so a file written again at the same
 * path shows its new content.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    public void invalidate() {
        new Handler(Looper.getMainLooper()).post(() -> Glide.get(ApplicationHolder.getInstance().getApplication()).clearMemory());
    }
}
