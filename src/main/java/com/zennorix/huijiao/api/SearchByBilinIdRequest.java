package com.zennorix.huijiao.api;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.request.BaseRequest;

/** Looks a user up by Bilin id; the answer is a user detail (see UserDetailParser). */
public class SearchByBilinIdRequest extends BaseRequest {

    public SearchByBilinIdRequest() {
        super("searchByBilinId");
    }

    public void setBilinId(String bilinId) {
        params.put("bilinId", bilinId);
    }

    @Override
    public void onResultSuccess(JSONObject response) {
    }

    @Override
    public void onResultFail() {
    }
}
