package com.zennorix.huijiao.utils;

/** Red dot states under the name RedPointUtil; the method is UserConfig2's. */
public class RedPointUtil extends UserConfig2 {
}
