/*
 * Sends queryMineBlackerList with no params; the response is handled only by a callback given to
 * setCallBack.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

public class QueryMineBlackerListRequest extends BaseRequest {

    public QueryMineBlackerListRequest() {
        super("queryMineBlackerList");
    }

    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }

}
