/*
 * Treats a null collection the same as an empty one.
 */
package com.zalsaza.live.utils;

import java.util.Collection;

/**
 * Small collection helpers.
 */
public class FP {

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
