/*
 * Wraps a non-null object as a CacheKey whose equality and hash follow the wrapped object.
 */
package app.cache.key;

import java.security.MessageDigest;

import util.Preconditions;

import key.CacheKey;

public final class ObjectKey implements CacheKey {
    private final Object value;

    public ObjectKey(Object object) {
        // Rejects null at construction, so the methods below can dereference value without checks.
        value = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Feeds the bytes of value.toString() in the CHARSET encoding, so wrapped values with
        // equal strings give equal digests.
        messageDigest.update(value.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + value + '}';
    }
}
