/*
 * Sends queryFriendList with no params, so excute posts without key/value arguments; the callbacks
 * are empty.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

public class QueryFriendListRequest extends BaseRequest {

    public QueryFriendListRequest() {
        super("queryFriendList");
    }

    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }

}
