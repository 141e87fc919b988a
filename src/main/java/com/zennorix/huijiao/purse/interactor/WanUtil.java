package com.zennorix.huijiao.purse.interactor;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.ProtocolBase;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Posts a request of the older turnover protocol (ProtocolBase) to the turnover server the way
 * TurnoverRequester posts the current ones: the JSON body in "data", signed in "sign", the path
 * ending in the app id and the request's cmd.
 */
public class WanUtil {

    public static void post(String relativeUrl, ProtocolBase.ApiReq req, StringCallback callback, int hotlineId) {
        String url = ContextUtil.makeYYTurnoverUrl(relativeUrl + "/" + req.appId + "/" + req.cmd);
        String body = req.toString();
        HttpRequestBuilder builder = new HttpRequestBuilder(url);
        try {
            builder.addParam("data", URLEncoder.encode(body, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        builder.withCookie(false)
                .withCommonParam(false)
                .withYYToken(true)
                .setCallback(callback)
                .addParam("appId", "turnover")
                .setHotLineId(hotlineId)
                .highPriority(true)
                .addParam("sign", ContextUtil.MD5("turnover" + body))
                .build().execute();
    }
}
