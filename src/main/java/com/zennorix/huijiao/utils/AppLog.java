package com.zennorix.huijiao.utils;

/** Logging under the name AppLog; the methods are AppLogUtil's. */
public class AppLog extends AppLogUtil {
}
