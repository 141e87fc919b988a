/*
 * Callbacks a withdraw-history presenter drives: deliver the ordered record map, report a message,
 * or signal that the network is disabled.
 */
package com.zennorix.huijiao.profit.view;

import com.zennorix.huijiao.profit.bean.WithdrawRecordData;
import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;

public interface WithdrawHistoryView {
    void setWithdrawHistory(IntegerLargerOrderMap<WithdrawRecordData> newranklist);

    void showMessage(String data);

    void onNetDisable();

}
