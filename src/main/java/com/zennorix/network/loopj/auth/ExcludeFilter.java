/*
 * Tells whether a URL matches one of the listed hosts by plain substring search, so a host counts
 * anywhere in the URL, including its path or query; a null URL gives false.
 */
package com.zennorix.network.loopj.auth;

import com.zennorix.huijiao.utils.config.Constant;

public class ExcludeFilter {
    static Object[] excludedHosts = new Object[]{
            "api.douban.com",
            Constant.turnoverUrl};

    public static boolean exclude(String url) {
        if (url == null) {
            return false;
        }
        for (Object o : excludedHosts) {
            if (url.contains(o.toString())) {
                return true;
            }
        }
        return false;
    }
}
