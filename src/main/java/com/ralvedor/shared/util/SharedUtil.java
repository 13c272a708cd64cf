/*
 * Null-safe emptiness check: true for null or "", false otherwise, even for " ".
 */
package com.ralvedor.shared.util;

public class SharedUtil {
    public static boolean isEmptyString(String value) {
        return value == null || value.isEmpty();
    }
}
