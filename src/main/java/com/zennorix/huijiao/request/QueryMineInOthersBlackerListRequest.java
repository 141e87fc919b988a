/*
 * Sends queryMineInOthersBlackerList with no params; the result callbacks are empty, so callers
 * read the response through setCallBack.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

public class QueryMineInOthersBlackerListRequest extends BaseRequest {

    public QueryMineInOthersBlackerListRequest() {
        super("queryMineInOthersBlackerList");
    }

    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }

}
