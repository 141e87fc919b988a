/*
 * Handles the "certify" call by keeping the request in jsRequest, readable through getJsRequest,
 * and opening the withdraw-account screen from the host activity for a result; no response is set
 * here.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.profit.view.WithdrawAccountActivity;

public class CertifyHandler extends AbstractJsApiHandler<JSONObject> {

    private HandlerParams<JSONObject> jsRequest;

    public HandlerParams<JSONObject> getJsRequest() {
        return jsRequest;
    }

    public CertifyHandler() {
        super(true);
    }
    @Override
    protected void handelInBackground(HandlerParams<JSONObject> request) {

        jsRequest = request;

        WithdrawAccountActivity.skipToForResult(getActivity(),null);

    }

    @Override
    public String name() {
        return "certify";
    }
}
