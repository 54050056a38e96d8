/*
 * Treats null, empty or whitespace-only text as blank, e.g. "  " gives true.
 */
package com.helpshift.f;

public class StringUtils {
    public static boolean a(String value) {
        return value == null || value.isBlank();
    }
}
