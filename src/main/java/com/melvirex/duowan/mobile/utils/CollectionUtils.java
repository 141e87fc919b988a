package com.melvirex.duowan.mobile.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** A new list holding the elements of c (empty for null), so the caller may change it freely. */
    public static <T> List<T> toList(Collection<T> c) {
        return c == null ? new ArrayList<T>() : new ArrayList<T>(c);
    }
}
