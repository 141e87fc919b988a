/*
 * Sends queryUserDetail; no setters are defined here, and the response is handled only by a
 * callback given to setCallBack.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

public class QueryUserDetailRequest extends BaseRequest {

    public QueryUserDetailRequest() {
        super("queryUserDetail");
    }

    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }
}
