/*
 * Handles the "identityAuthentication" call by posting to getUserWithdrawData.do and reporting
 * whether the user has submitted identity details. The request is kept in pendingRequest and
 * answered from the HTTP success callback through setResponse and doHandelBackgroundTask. When
 * nothing has been submitted, the ID-card upload screen is also opened. A failed or unparsable
 * response leaves the request unanswered.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.profit.view.UploadIDCardInfoActivity;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

/**
 * 认证提领处理，需操作getUserWithdrawData.do 获取用户的提领信息
 */

public class IdentityAuthenticationHandler extends AbstractJsApiHandler<JSONObject> {

    private HandlerParams<JSONObject> pendingRequest;

    public IdentityAuthenticationHandler() {
        super(true);
    }

    @Override
    protected void handelInBackground(HandlerParams<JSONObject> request) {
        pendingRequest = request;
        loadWithdrawData(request);
    }

    void loadWithdrawData(final HandlerParams<JSONObject> request) {
        String url = ContextUtil.makeUrlAfterLogin("getUserWithdrawData.do");
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    // getIntValue gives 0 when submitState is absent, so a missing field counts as
                    // not submitted; any nonzero value, e.g. 2, reports "1".
                    int state = jsonObject.getIntValue("submitState");
                    JSONObject statusJson = new JSONObject();
                    //0、未提交； 其他 已提交
                    statusJson.put("identityAuthenticationStatus",
                            state == 0 ? "0" : "1");
                    setResponse(request, JsResponse.success(statusJson));
                    doHandelBackgroundTask();
                    if (state == 0) {
                        //未提交，跳到实名认证页面
                        String fromString=request.getParams() instanceof String? (String) request.getParams():"";
                        UploadIDCardInfoActivity.skipToForResult(getActivity(),fromString);
                    }
                }
                return false;
            }

            @Override
            public boolean onFail(String error) {
                return false;
            }
        }, url, null, false, "getUserWithdrawData", Request.Priority.NORMAL);
    }


    @Override
    public String name() {
        return "identityAuthentication";
    }
}
