/*
 * Signs and sends turnover protocol requests and normalizes their replies. The shorter post
 * overloads default hotlineId to 0 and runOnUi to true; the full one URL-encodes
 * protocol.toString() into the data parameter, and sendRequest adds the appId, a signature and an
 * optional version before executing. A wrapping StringCallback passes failures straight to the
 * caller and runs successes through handleResponse, which turns a string-valued jsonMsg into a
 * nested object before the caller's callback parses it.
 */
package com.zennorix.huijiao.purse.interactor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.StringCallback;

import java.net.URLEncoder;

/**
 * <p>描述: 请求Turnover的工具类
 */

public class TurnoverRequester {

    public static void post(String relativeUrl, final TurnoverProtocolBase.Req protocol, final StringCallback callback) {
        post(relativeUrl, protocol, callback, 0);
    }

    public static void post(String relativeUrl, final TurnoverProtocolBase.Req protocol, final StringCallback callback, int hotlineId) {
        post(relativeUrl, protocol, callback, hotlineId, true);
    }

    public static void post(String relativeUrl, final TurnoverProtocolBase.Req protocol, final StringCallback callback, int hotlineId, boolean runOnUi, String... version) {
        String url = ContextUtil.makeYYTurnoverUrl(relativeUrl, protocol);
        String body = protocol.toString();

        HttpRequestBuilder builder = new HttpRequestBuilder(url);
        try {
            // If encoding throws, the exception is swallowed and the request goes out without a
            // data parameter, while the signature below is still computed from body.
            builder.addParam("data", URLEncoder.encode(body, "utf-8"));
        } catch (Exception e) {
        }
        final int userId = UserConfig2.getMyUserIdInt();
        sendRequest(builder, url, callback, body, hotlineId, userId, runOnUi, version);
    }


    private static void sendRequest(HttpRequestBuilder builder, final String url, final StringCallback callback, String body, int hotlineId, final int userId, boolean runOnUi, String... version) {
        try {
            // Any exception thrown while building or executing is printed and not reported to the
            // caller's callback.
            builder.withCookie(false)
                    .withCommonParam(false)
                    .withYYToken(true)
                    .setCallback(new StringCallback() {
                        @Override
                        protected boolean onSuccess(String result) {
                            return onResponse((String) result);
                        }

                        protected boolean onResponse(String result) {
                            handleResponse(url, result, callback);
                            return false;
                        }

                        @Override
                        protected boolean onFail(String msg) {
                            callback.fail(msg);
                            return false;
                        }
                    })
                    .addParam("appId", "turnover")
                    .highPriority(true)
                    .setHotLineId(hotlineId)
                    .highPriority(true)
                    .addParam("sign", ContextUtil.MD5("turnover" + body))
                    .runOnUiThread(runOnUi);
                    // Only the first version element is used; any further elements are ignored.
                    if (version.length == 0){
                        builder.build().execute();
                    }else {
                        builder.addParam("version", version[0]).build().execute();
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleResponse(String url, String resp, StringCallback callback) {
        // Only replies from URLs under Constant.turnoverUrl are rewritten; others pass through
        // unchanged.
        if (url.startsWith(Constant.turnoverUrl.toString())) {
            try {
                JSONObject object = JSON.parseObject(resp);
                String msg = object.getString("jsonMsg");
                if (msg != null) {
                    // Turns a string field into a nested object, e.g. a jsonMsg of
                    // "{\"payUrl\":\"u\"}" becomes {"payUrl":"u"}, so response classes with a
                    // jsonMsg object field can map it; any exception leaves resp as received.
                    object.put("jsonMsg", JSON.parseObject(msg));
                    resp = object.toJSONString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.success(resp);
    }


}
