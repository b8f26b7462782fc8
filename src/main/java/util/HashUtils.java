package util;

public final class HashUtils {

    private HashUtils() {
    }

    /** Folds an object's hash code into a running hash. */
    public static int hash(Object object, int hash) {
        return 31 * hash + (object == null ? 0 : object.hashCode());
    }
}
