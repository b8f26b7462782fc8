package app.cache.key;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import util.HashUtils;

import key.CacheKey;

/**
 * Combines the {@link AppVersionSignature} key with the night mode bits of the current UI configuration.
 */
public final class UiModeSignature implements CacheKey {
    private final int uiMode;
    private final CacheKey key;

    private UiModeSignature(int uiMode, CacheKey key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    /**
     * Returns a key based on the app version and the current night mode.
     */
    public static CacheKey create(Context context) {
        CacheKey key = AppVersionSignature.getSignature(context);
        // Only the night bits are kept, so changes to other uiMode bits produce an equal key.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(uiMode, key);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Digests the version key first, then the mode as four big-endian bytes; equals and
        // hashCode compare the same two fields.
        key.updateDigest(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature) o;
            return uiMode == other.uiMode && key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(key, uiMode);
    }
}
