package com.zennorix.huijiao.util;

/** Common helpers under the name util.CommonUtil; the methods are utils.CommonUtil's. */
public class CommonUtil extends com.zennorix.huijiao.utils.CommonUtil {
}
