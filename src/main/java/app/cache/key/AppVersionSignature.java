/*
 * Gives each package name one cached CacheKey built from the app's versionCode string, so keys
 * change when the app version changes. If the package info can't be read, the key wraps a random
 * UUID instead. Because that key is cached, it stays the same for the rest of the process. Lookup
 * and creation are not locked; putIfAbsent makes every caller see the first stored key.
 */
package app.cache.key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import key.CacheKey;

/**
 * Produces a signature based on the app version from {@link android.content.pm.PackageInfo#versionCode},
 * or a random one if the package info can't be resolved.
 */
public abstract class AppVersionSignature {
    /**
     * The map is static and keyed by package name; this class never removes an entry from it.
     */
    private static final ConcurrentMap<String, CacheKey> signatureCache = new ConcurrentHashMap<String, CacheKey>();

    private static PackageInfo getPackageInfo2(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            String packageName = context.getPackageName();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot resolve info for");
            stringBuilder.append(packageName);
            Log.e("AppVersionSignature",stringBuilder.toString() , e);
            // A null result makes getVersionString fall back to a random UUID.
            return null;
        }
    }

    private static String getVersionString(PackageInfo packageInfo) {
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    /**
     * Returns a unique key based on the package name and app version.
     */
    public static CacheKey getSignature(Context context) {
        String packageName = context.getPackageName();
        CacheKey result = signatureCache.get(packageName);
        if (result == null) {
            result = createSignature(context);
            // Two threads may both build a key. putIfAbsent keeps the first one stored, and the
            // other thread returns that stored key, so callers get the same key for a package.
            CacheKey currentResult = signatureCache.putIfAbsent(packageName, result);
            if (currentResult != null) {
                result = currentResult;
            }
        }
        return result;
    }

    private static CacheKey createSignature(Context context) {
        String version = getVersionString(getPackageInfo2(context));
        return new ObjectKey(version);
    }
}
