package com.zennorix.huijiao.util;

/** Logging under the name util.LogUtil; the methods are AppLogUtil's. */
public class LogUtil extends com.zennorix.huijiao.utils.AppLogUtil {
}
