package com.zennorix.huijiao.utils.share;

/** WeChat sharing under the name WeiXinShareHelper: WeixinShare's instance. */
public class WeiXinShareHelper {

    public static WeixinShare getInstance() {
        return WeixinShare.getInstance();
    }
}
