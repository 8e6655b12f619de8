package com.huawei.phoneplus.ui.contact;

import java.util.Arrays;

/**
 * Common {@link Object} utilities.
 */
public class ObjectUtils {
    /**
     * Check for equality of two potentially {@code null} {@link Object}s.
     */
    public static boolean equal(Object o1, Object o2) {
        // Two nulls are equal. A null and a non-null are never equal.
        return (o1 == o2) || (o1 != null && o1.equals(o2));
    }

    /**
     * Calculate the hash code of a {@link Object} with potentially {@code null} values.
     */
    public static int hash(Object... values) {
        // A null array hashes to 0, and null elements count as 0.
        return Arrays.hashCode(values);
    }
}
