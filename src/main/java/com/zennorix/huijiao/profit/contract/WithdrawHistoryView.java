/*
 * Callbacks for a withdraw history query: the records in an IntegerLargerOrderMap, or an error
 * message.
 */
package com.zennorix.huijiao.profit.contract;

import com.zennorix.huijiao.profit.bean.WithdrawRecordData;
import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;

public interface WithdrawHistoryView {
    void onSuccessQueryWithdrawHistory(IntegerLargerOrderMap<WithdrawRecordData> list);

    void onFailQueryWithdrawHistory(String errorMsg);
}
