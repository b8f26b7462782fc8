/*
 * Tests whether a code is one of twelve fixed two-letter country codes, by exact, case-sensitive
 * string comparison.
 */
package com.prisario.photoeditor.utils;

public abstract class CountryCodes {

    public static boolean isTargetCountry(String code) {
        // A null code throws NullPointerException, because equals is called on it.
        return code.equals("RU") || code.equals("TW") || code.equals("PK") || code.equals("ZA")
                || code.equals(
                "AU") || code.equals("SG") || code.equals("FR") || code.equals("DE") || code.equals("IT")
                || code.equals("PT") || code.equals("ES") || code.equals("SE");
    }
}
