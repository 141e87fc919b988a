/*
 * Sends deleteUserSuperPowerTag with one tag id as a string and no user id; both result callbacks
 * are empty.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

public class DeleteUserSuperPowerTagRequest extends BaseRequest {

    public DeleteUserSuperPowerTagRequest() {
        super("deleteUserSuperPowerTag");
    }

    public void setTagId(int super_tag_id) {
        params.put("tagId", String.valueOf(super_tag_id));
    }

    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }

}
