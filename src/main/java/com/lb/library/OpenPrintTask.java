/*
 * Null-tolerant string helpers: int parsing with a fallback, plus emptiness and equality checks.
 */
package com.lb.library;

/** String helpers. */
public class OpenPrintTask {

    public static int parseIntOrDefault(String s, int defValue) {
        try {
            // trim lets " 7 " parse as 7; a null s or text like "7a" throws and falls through to
            // defValue.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
