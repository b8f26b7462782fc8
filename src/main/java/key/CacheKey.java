package key;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key: equal keys share a cached entry, and a key writes its identity into a digest.
 */
public interface CacheKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
