/*
 * Sends modifyUserSuperPowerTags with a user id and a tag id string stored as given, so the caller
 * chooses how ids are joined; both result callbacks are empty.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

public class ModifyUserSuperPowerTagsRequest extends BaseRequest {

    public ModifyUserSuperPowerTagsRequest() {
        super("modifyUserSuperPowerTags");
    }

    public void setUserId(int userId) {
        params.put("userId", String.valueOf(userId));
    }

    public void setTagIds(String ids) {
        params.put("tagIds", ids);
    }

    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }

}
