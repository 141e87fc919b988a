/*
 * Builds an addFriendCallRecord call: the setters store the two user ids, the call id and the type
 * as strings in params before excute posts them. Both result callbacks do nothing.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

public class AddFriendCallRecordRequest extends BaseRequest {

    public AddFriendCallRecordRequest() {
        super("addFriendCallRecord");
    }

    public void setFromUserId(int fromUserId) {
        params.put("fromUserId", String.valueOf(fromUserId));
    }

    public void setToUserId(int toUserId) {
        params.put("toUserId", String.valueOf(toUserId));
    }

    /**
     * String.valueOf on a null callId stores the text "null" rather than a null value.
     */
    public void setCallId(String callId) {
        params.put("callId", String.valueOf(callId));
    }

    public void setType(int type) {
        params.put("type", String.valueOf(type));
    }

    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }

}
