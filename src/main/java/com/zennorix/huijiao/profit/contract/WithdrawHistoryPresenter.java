/*
 * Links the withdraw-history view to the shared WithdrawInteractor. On construction it registers
 * itself as the history callback. It starts a query only when the network check passes, and it
 * passes each result or error message on to the view.
 */
package com.zennorix.huijiao.profit.contract;

import com.zennorix.huijiao.profit.bean.WithdrawRecordData;
import com.zennorix.huijiao.profit.withdraw.WithdrawInteractor;
import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;
import com.zennorix.huijiao.utils.ContextUtil;

public class WithdrawHistoryPresenter implements WithdrawHistoryView {
    private com.zennorix.huijiao.profit.view.WithdrawHistoryView view;
    private WithdrawInteractor interactor;

    public WithdrawHistoryPresenter(com.zennorix.huijiao.profit.view.WithdrawHistoryView view) {
        this.view = view;
        interactor = WithdrawInteractor.getInstance();
        // Query results reach the two callback methods below only through this registration.
        interactor.setHistoryCallback(this);
    }

    /**
     * lastSequence is passed through unchanged. With no network, the view is told and no request
     * is made.
     */
    public void queryWithdrawHistory(int lastSequence) {
        if (ContextUtil.checkNetworkConnection(true)) {
            interactor.queryWithdrawHistory(lastSequence);
        } else {
            view.onNetDisable();
        }

    }

    /**
     * Reads the history held by the interactor, not anything kept in this presenter.
     */
    public IntegerLargerOrderMap<WithdrawRecordData> getWithdrawHistory() {
        return interactor.getWithdrawHistory();
    }


    @Override
    public void onSuccessQueryWithdrawHistory(IntegerLargerOrderMap<WithdrawRecordData> history) {
        view.setWithdrawHistory(history);
    }

    @Override
    public void onFailQueryWithdrawHistory(String message) {
        view.showMessage(message);
    }
}
