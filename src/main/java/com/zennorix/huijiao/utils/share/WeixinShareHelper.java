package com.zennorix.huijiao.utils.share;

/** WeChat sharing under the name WeixinShareHelper: WeixinShare's instance. */
public class WeixinShareHelper {

    public static WeixinShare getInstance() {
        return WeixinShare.getInstance();
    }
}
