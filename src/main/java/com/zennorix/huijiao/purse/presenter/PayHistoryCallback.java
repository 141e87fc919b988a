/*
 * Receives the outcome of a history query: a record map on success, a message on failure.
 */
package com.zennorix.huijiao.purse.presenter;

import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;
import com.zennorix.huijiao.purse.bean.PurseRechargeRecordData;

public interface PayHistoryCallback {
    void onSuccess(IntegerLargerOrderMap<PurseRechargeRecordData> history);
    void onFail(String msg);
}
