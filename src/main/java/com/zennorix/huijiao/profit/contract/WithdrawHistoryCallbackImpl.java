/*
 * Shared WithdrawHistoryView that accepts withdraw history results and ignores them. instace
 * builds it on the first call and returns that same object afterwards.
 */
package com.zennorix.huijiao.profit.contract;

import com.zennorix.huijiao.profit.bean.WithdrawRecordData;
import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;

public class WithdrawHistoryCallbackImpl implements WithdrawHistoryView {
    static WithdrawHistoryView instance;

    public static WithdrawHistoryView instace() {
        if (instance == null)
            instance = new WithdrawHistoryCallbackImpl();
        return instance;
    }

    @Override
    public void onSuccessQueryWithdrawHistory(IntegerLargerOrderMap<WithdrawRecordData> list) {

    }

    @Override
    public void onFailQueryWithdrawHistory(String errorMsg) {

    }
}
