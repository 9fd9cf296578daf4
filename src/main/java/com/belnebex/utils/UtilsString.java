/*
 * Treats a null reference and a zero-length string alike as empty, so a string of spaces still
 * counts as content.
 */
package com.belnebex.utils;

public class UtilsString {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

}
