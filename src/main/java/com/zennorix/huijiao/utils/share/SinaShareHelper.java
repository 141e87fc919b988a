package com.zennorix.huijiao.utils.share;

/** Weibo sharing under the name SinaShareHelper: WeiboShareHelper's instance. */
public class SinaShareHelper {

    public static WeiboShareHelper getInstance() {
        return WeiboShareHelper.getInstance();
    }
}
