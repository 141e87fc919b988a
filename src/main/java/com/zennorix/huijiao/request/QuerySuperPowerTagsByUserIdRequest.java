/*
 * Sends querySuperPowerTagsByUserId with one user id as a string; both result callbacks are empty,
 * so the response is seen only through setCallBack.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

public class QuerySuperPowerTagsByUserIdRequest extends BaseRequest {

    public QuerySuperPowerTagsByUserIdRequest() {
        super("querySuperPowerTagsByUserId");
    }

    public void setUserId(int userId) {
        params.put("userId",String.valueOf(userId));
    }

    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }

}
