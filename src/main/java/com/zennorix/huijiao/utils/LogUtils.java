package com.zennorix.huijiao.utils;

/** The app's log calls under the name LogUtils; the methods are AppLogUtil's. */
public class LogUtils extends AppLogUtil {
}
