/*
 * Null-tolerant collection checks: a null collection counts as empty and has size 0, so callers
 * need no separate null test.
 */
package com.prisario.photoeditor.utils;

import java.util.Collection;

public abstract class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
