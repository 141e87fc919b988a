package com.zennorix.huijiao.utils;

/** Settings under the name ConfigUtil; the methods are ContextUtil's. */
public class ConfigUtil extends ContextUtil {
}
