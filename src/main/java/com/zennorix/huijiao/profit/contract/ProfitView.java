/*
 * Callbacks for the results of withdraw account lookup, withdrawable profit queries and the
 * bound-mobile request.
 */
package com.zennorix.huijiao.profit.contract;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.profit.bean.ProfitInformation;

public interface ProfitView {

    void onGetWithdrawInfoEmpty();

    void onSuccessGetWithdrawInfo(JSONObject response);

    void onFailShowToast(String msg);

    void onSuccessQueryProfitInfo(ProfitInformation information);

    void onFailQueryProfitInfo(String error);

    void onGetUserBindMobileRequest(JSONObject response);
}
