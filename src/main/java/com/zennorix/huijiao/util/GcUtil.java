package com.zennorix.huijiao.util;

/** The occasional collection under the name util.GcUtil. */
public class GcUtil extends com.zennorix.huijiao.utils.GcUtil {
}
