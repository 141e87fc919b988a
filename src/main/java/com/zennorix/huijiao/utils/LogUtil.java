package com.zennorix.huijiao.utils;

/** The app's log calls under the name LogUtil; the methods are AppLogUtil's. */
public class LogUtil extends AppLogUtil {
}
