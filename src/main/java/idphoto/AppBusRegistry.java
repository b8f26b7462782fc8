/*
 * Keeps one process-wide list of listeners of any type and sends them two kinds of notice on the
 * main thread. notifyChanged reaches RecentDataListener implementers and uses kind to choose the
 * create or crop callback. notifySaved reaches OnStudioDataChangedListener implementers. Because
 * every notice is posted through the main-looper handler, delivery is asynchronous even when
 * notify is called on the main thread.
 */
package idphoto;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of the recent-use lists (kind 0: created specs, 1: cropped specs) and of the saved
 * photos in the studio. Notifications reach them on the main thread.
 */
public class AppBusRegistry {
    private static final AppBusRegistry instance = new AppBusRegistry();
    /**
     * Copy-on-write lets a callback unregister itself during dispatch without breaking the loop.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface RecentDataListener {
        void onCreateRecentUseDataChanged();

        void onCropRecentUseDataChanged();
    }

    public interface RecentUseDataListener extends RecentDataListener {
    }

    public interface OnStudioDataChangedListener {
        void onStudioDataChanged();
    }

    public static AppBusRegistry getInstance() {
        return instance;
    }

    public void register(Object listener) {
        // Registering the same object twice keeps a single entry, so it is called once per notice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Object listener) {
        listeners.remove(listener);
    }

    public void notifyChanged(int kind) {
        mainHandler.post(() -> {
            for (Object listener : listeners) {
                if (listener instanceof RecentDataListener) {
                    // Any kind other than 0 counts as crop: kind 5 calls
                    // onCropRecentUseDataChanged.
                    if (kind == 0) {
                        ((RecentDataListener) listener).onCreateRecentUseDataChanged();
                    } else {
                        ((RecentDataListener) listener).onCropRecentUseDataChanged();
                    }
                }
            }
        });
    }

    public void notifySaved() {
        mainHandler.post(() -> {
            for (Object listener : listeners) {
                if (listener instanceof OnStudioDataChangedListener) {
                    ((OnStudioDataChangedListener) listener).onStudioDataChanged();
                }
            }
        });
    }
}
