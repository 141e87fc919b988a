/*
 * Wraps each call in two async steps: getCppToken first supplies the encrypted token, then a loopj
 * request carrying the params plus that token is built and run. Its reply is mapped onto the
 * caller's ResultCallback. The retried flag travels through both steps, so a 401 reply leads to
 * one more token fetch and request, and never more than one.
 */
package com.zennorix.network.volley.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.auth.CppTokenManager;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.loopj.callback.StringCallback;

/**
 * Posts to the app host (ContextUtil.makeUrlOfCpp) with the encrypted token of CppTokenManager.
 * Its replies are {"code":0,"msg":"...","data":{...}}: code 0 hands data, parsed into cls (null
 * for Void), to the callback on the main thread; any other code fails it with msg. A refused
 * token (code 401) is fetched anew once.
 */
public class CppRequestHelper {
    private static final int CODE_TOKEN_INVALID = 401;

    public static void post(ResultCallback callback, Class cls, String url, Object... params) {
        post(false, callback, cls, url, params);
    }

    private static void post(final boolean retried, final ResultCallback callback, final Class cls,
                             final String url, final Object... params) {
        CppTokenManager.getInstance().getCppToken(retried, new CppTokenManager.CppTokenCallback() {
            @Override
            public void onSuccess(String encryptToken) {
                new HttpRequestBuilder(url)
                        .addParams(params)
                        .addParam("token", encryptToken)
                        .withCommonParam(false)
                        .runOnUiThread(true)
                        .setCallback(new StringCallback() {
                            @Override
                            protected boolean onSuccess(String ret) {
                                JSONObject reply = JSON.parseObject(ret);
                                // A null parse result counts as code -1, which falls to the last
                                // branch and fails with the raw text as its message.
                                int code = reply == null ? -1 : reply.getIntValue("code");
                                if (code == 0) {
                                    String data = reply.getString("data");
                                    // Void.class or a missing data field yields null without
                                    // parsing; for example, {"code":0} gives success(null).
                                    callback.success(cls == Void.class || data == null ? null : JSON.parseObject(data, cls));
                                } else if (code == CODE_TOKEN_INVALID && !retried) {
                                    // The repeat runs with retried set to true, so a second 401
                                    // goes to fail with its msg.
                                    post(true, callback, cls, url, params);
                                } else {
                                    callback.fail(code, reply == null ? ret : reply.getString("msg"));
                                }
                                return true;
                            }

                            @Override
                            protected boolean onFail(String errStr) {
                                // A transport failure passes the callback's own error code and
                                // text on.
                                callback.fail(getErrCode(), errStr);
                                return false;
                            }
                        })
                        .build()
                        .execute();
            }

            @Override
            public void onError(String msg) {
                // When the token step fails, no request is sent and the callback gets only the
                // message.
                callback.fail(msg);
            }
        });
    }
}
