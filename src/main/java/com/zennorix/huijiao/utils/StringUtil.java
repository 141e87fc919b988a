package com.zennorix.huijiao.utils;

/** String checks under the name StringUtil; the methods are StringUtils's. */
public class StringUtil extends StringUtils {
}
