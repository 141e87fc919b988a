/*
 * Answers "getTicket" with the current encrypted token under ticket and the user id under userId,
 * stored on the request as a success response.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;
import com.zennorix.huijiao.utils.EncryptedTokenProvider;
import com.zennorix.huijiao.utils.UserConfig2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 提供ticket和userId给H5调用
 */
public class TicketHandler extends AbstractJsApiHandler<JSONObject> {
    @Override
    protected void handelInBackground(HandlerParams<JSONObject> request) {
        JSONObject jsonObject = new JSONObject();
        try {
            String encryptedToken = EncryptedTokenProvider.getToken(null);
            // Only a non-empty token is URL-encoded as UTF-8; an empty or null token is sent as it
            // is. If encoding failed, ticket would be left out while userId is still sent.
            encryptedToken=TextUtils.isEmpty(encryptedToken) ? encryptedToken : URLEncoder.encode(encryptedToken, "UTF-8");
            jsonObject.put("ticket", encryptedToken);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        jsonObject.put("userId", UserConfig2.getMyUserIdInt());
        JsResponse<JSONObject> response = JsResponse.success(jsonObject);
        setResponse(request, response);
    }

    @Override
    public String name() {
        return "getTicket";
    }
}
