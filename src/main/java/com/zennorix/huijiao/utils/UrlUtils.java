package com.zennorix.huijiao.utils;

/** Url helpers under the name UrlUtils: StringUtils's parseSuffix and NetworkUtil's check. */
public class UrlUtils extends StringUtils {

    public static boolean urlValidCheck(String url) {
        return NetworkUtil.urlValidCheck(url);
    }
}
