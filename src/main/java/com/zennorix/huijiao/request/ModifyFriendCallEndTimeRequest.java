/*
 * Sends modifyFriendCallEndTime with a call id and a call length; both result callbacks are empty.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

public class ModifyFriendCallEndTimeRequest extends BaseRequest {

    public ModifyFriendCallEndTimeRequest() {
        super("modifyFriendCallEndTime");
    }

    public void setCallId(String cid) {
        params.put("callId", String.valueOf(cid));
    }

    public void setTimeLength(long timeLength) {
        // Integer division by 1000 turns a length of 65999 into "65", so milliseconds are sent as
        // whole seconds.
        params.put("timeLength", String.valueOf(timeLength / 1000));
    }

    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }

}
