/*
 * Base for presenters of the coin repurchase flow. Construction installs the instance as the
 * callback of the WithdrawInteractor singleton. Limit, withdraw and SMS-valid callbacks are empty
 * defaults; subclasses supply the send, repurchase and message handling.
 */
package com.zennorix.huijiao.profit.contract;

import com.zennorix.huijiao.profit.withdraw.WithdrawInteractor;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;

public abstract class WithdrawPresenterBase implements WithdrawView {
    private WithdrawInteractor profitManager;


    public WithdrawPresenterBase() {
        profitManager = WithdrawInteractor.getInstance();
        profitManager.setCallback(this);
    }


    public abstract void startSendVerifyCode(PurseIconAmount amount);


    protected WithdrawInteractor getProfitManager() {
        return profitManager;
    }


    @Override
    public void onWithdrawLimitedNeedShowDialog(String msg) {

    }

    @Override
    public void onWithdrawLimitedOK(String msg) {

    }

    @Override
    public void onSuccessWithdraw() {

    }

    @Override
    public void onSuccessValidSms() {

    }


    public abstract void rePurchaseBilinCoin(String code);

    protected abstract void showError(String msg);

    protected abstract void showWarning(String data);
}
