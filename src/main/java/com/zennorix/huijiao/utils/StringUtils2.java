package com.zennorix.huijiao.utils;

/** String checks under the name StringUtils2; the methods are StringUtils's. */
public class StringUtils2 extends StringUtils {
}
