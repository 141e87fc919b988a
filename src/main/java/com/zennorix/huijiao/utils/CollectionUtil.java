package com.zennorix.huijiao.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtil {

    /** True when the collection is null or holds nothing. */
    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True when the text is null or "". */
    public static boolean empty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean empty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean empty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
