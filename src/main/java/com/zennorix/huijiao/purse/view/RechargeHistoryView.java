/*
 * Callbacks through which recharge history results, messages and a no-network signal reach the
 * history screen.
 */
package com.zennorix.huijiao.purse.view;

import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;
import com.zennorix.huijiao.purse.bean.PurseRechargeRecordData;

public interface RechargeHistoryView {
    void setRechargeHistory(IntegerLargerOrderMap<PurseRechargeRecordData> data);
    void showMessage(String message);
    void onNetDisable();
}
