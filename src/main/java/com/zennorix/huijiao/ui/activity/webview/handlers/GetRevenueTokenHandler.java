/*
 * Answers the getRevenueToken JS call asynchronously. The background step asks RevenueTokenHttpApi
 * for a token. When the success callback fires, it wraps the token as {"token": ...} in a success
 * JsResponse on the same HandlerParams, then calls doHandelBackgroundTask to continue the base
 * class's flow. The failure callback sets no response and does not continue that flow.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;
import com.zennorix.network.loopj.auth.RevenueTokenHttpApi;
import com.zennorix.network.loopj.callback.StringCallback;

/**
 *@类说明：在获取到token之后使用单独的js命令传递数据
 */

public class GetRevenueTokenHandler extends AbstractJsApiHandler<JSONObject> {
    public GetRevenueTokenHandler() {
        super(true);
    }

    /**
     * A single client per handler instance, reused by every request this handler makes.
     */
    private RevenueTokenHttpApi tokenClient = new RevenueTokenHttpApi();

    @Override protected void handelInBackground(final HandlerParams<JSONObject> handlerParams) {
        requestToken(handlerParams);
    }

    void requestToken(final HandlerParams<JSONObject> handlerParams) {
        tokenClient.getToken(0,new StringCallback() {
            @Override protected boolean onSuccess(String t) {
                return handleToken(t);
            }

            protected boolean handleToken(String token) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("token", token);
                    setResponse(handlerParams, JsResponse.success(json));
                    // Runs only after the response is stored, so the continued flow sees the
                    // token.
                    doHandelBackgroundTask();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both callbacks return false. If building or storing the response throws, the
                // error is printed and doHandelBackgroundTask is never reached.
                return false;
            }

            @Override protected boolean onFail(String err) {
                return false;
            }
        });
    }

    @Override public String name() {
        return "getRevenueToken";
    }
}
