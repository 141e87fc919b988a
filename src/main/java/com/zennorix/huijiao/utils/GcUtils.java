package com.zennorix.huijiao.utils;

/** The occasional collection under the name GcUtils; the method is GcUtil's. */
public class GcUtils extends GcUtil {
}
