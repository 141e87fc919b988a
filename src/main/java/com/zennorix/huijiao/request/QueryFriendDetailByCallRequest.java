/*
 * Sends queryFriendDetailByCall with one friend user id as a string; the response reaches code
 * only through a callback given to setCallBack.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

public class QueryFriendDetailByCallRequest extends BaseRequest {

    public QueryFriendDetailByCallRequest() {
        super("queryFriendDetailByCall");
    }

    public void setFriendUserId(int friendUserId) {
        params.put("friendUserId", String.valueOf(friendUserId));
    }

    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }
}
