package com.zennorix.huijiao.utils.share;

/** WeChat sharing under the name WeixinShareUtil: WeixinShare's instance. */
public class WeixinShareUtil {

    public static WeixinShare getInstance() {
        return WeixinShare.getInstance();
    }
}
