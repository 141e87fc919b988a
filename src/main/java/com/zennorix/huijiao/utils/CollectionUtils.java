package com.zennorix.huijiao.utils;

/** Collection size under the name CollectionUtils; the method is ListUtils's. */
public class CollectionUtils extends ListUtils {
}
