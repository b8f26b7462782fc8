/*
 * True when all bits of flag are set in flags.
 */
package com.lb.library;

public class FlagUtils {

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
