/*
 * Gives a collection's size with null counted as zero, sparing callers a null check.
 */
package com.zennorix.huijiao.utils;

import java.util.Collection;

public class ListUtils {

    /** The size, 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
