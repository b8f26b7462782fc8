package app.cache.key;

import java.security.MessageDigest;

import key.CacheKey;

/**
 * An empty signature that adds nothing to keys.
 */
public final class EmptySignature implements CacheKey {
    /**
     * This is the only instance, and the constructor is private, so identity equality serves for
     * equals and hashCode.
     */
    private static final EmptySignature EMPTY = new EmptySignature();

    private EmptySignature() {
        // Use EmptySignature.getInstance().
    }

    public static EmptySignature getInstance() {
        return EMPTY;
    }

    /**
     * Adds no bytes, so a combined key digests the same as it would without this one.
     */
    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Do nothing
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
