/*
 * One shared instance is reached by either getter. Each post scans every subscriber's public
 * methods by reflection, with no cache, and calls the matching ones one after another on the main
 * thread.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus. post delivers the event to every registered object's public
 * {@link EventSubscribe} methods whose parameter accepts it, on the main thread.
 */
public class AppBus {
    private static final AppBus instance = new AppBus();
    /**
     * The list is copy-on-write, so registering or unregistering during a post does not disturb
     * the loop in progress.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppBus getInstance() {
        return instance;
    }

    public static AppBus getDefault() {
        return instance;
    }

    public void register(Object subscriber) {
        // Registering the same object twice keeps a single entry, so it receives each event only
        // once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // A post from another thread is handed to the main looper and delivered later, not
            // before post returns.
            mainHandler.post(() -> post(event));
            return;
        }
        for (Object subscriber : subscribers) {
            // getMethods also returns inherited public methods, so handlers declared in a
            // superclass fire as well.
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.isAnnotationPresent(EventSubscribe.class) && types.length == 1 && types[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (ReflectiveOperationException e) {
                        // A failing handler's exception is rethrown wrapped, which stops delivery
                        // to the remaining subscribers for this event.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
