/*
 * Sends addUserSuperPowerTag with a tag id and a user id, both as decimal strings; the result
 * callbacks are empty, so a caller that needs the outcome must pass a callback to setCallBack.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

/**
 * 添加用户超能力标签
 */
public class AddUserSuperPowerTagRequest extends BaseRequest {
    public AddUserSuperPowerTagRequest(){
        super("addUserSuperPowerTag");
    }

    public void setTagId(int super_tag_id){
        params.put("tagId",String.valueOf(super_tag_id));
    }

    public void setUserId(int user_id){
        params.put("userId",String.valueOf(user_id));
    }

    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }

}
