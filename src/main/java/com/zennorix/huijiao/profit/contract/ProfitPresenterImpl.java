/*
 * Presenter for the withdraw screen: it asks the ProfitInteractor singleton for withdraw account,
 * profit and bound-mobile data, receives results as a ProfitObserverHub observer, and passes them
 * to the WithdrawView. Requests return at once and results arrive later through the ProfitView
 * callbacks. onDestroy must be called to unregister, otherwise the hub still points at this
 * presenter and its view.
 */
package com.zennorix.huijiao.profit.contract;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.notify.ProfitObserverHub;
import com.zennorix.huijiao.profit.bean.ProfitInformation;
import com.zennorix.huijiao.profit.view.WithdrawView;
import com.zennorix.huijiao.profit.withdraw.ProfitInteractor;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserIdProvider;

public class ProfitPresenterImpl implements ProfitView {

    private WithdrawView view;
    private ProfitInteractor profitManager;


    public ProfitPresenterImpl(Context context, WithdrawView view) {
        this.view = view;
        profitManager = ProfitInteractor.getInstance();
        ProfitObserverHub.addObserver(this);
    }

    /**
     * 获取用户的提现账号，在onSuccessGetWithdrawInfo中回调
     * {@link #onSuccessGetWithdrawInfo}
     */
    public void getWithdrawAccount() {
        profitManager.getWithdrawInfo(UserIdProvider.getMyUserIdInt());
    }

    /**
     * Returns what the interactor has cached, which may be null before queryProfitInfo has
     * answered.
     */
    public ProfitInformation getProfitInfo() {
        return profitManager.getProfitInfo();
    }

    public void getUserBindMobileRequest() {
        profitManager.getUserBindMobileRequest();
    }

    public void queryProfitInfo() {
        profitManager.queryProfitInfo();
    }

    /**
     * Checks run in order: a zero or negative amount, then a missing account, where the
     * placeholder text for an unset account counts as missing; e.g. withdraw(12.5f, "未设置") opens
     * the bind-account dialog and does not go to the withdraw page.
     */
    public void withdraw(float withdrawMoney, String accountId) {
        if (withdrawMoney <= 0) {
            view.showMessage("可提现金额为0");
        } else if (StringUtils.isEmpty(accountId) || "未设置".equals(accountId)) {
            view.showDialogBindAlipay();
        } else {
            view.skipToWithdrawPage();
        }
    }


    @Override
    public void onGetWithdrawInfoEmpty() {
        view.dismissLoading();
        view.setWithdrawInfoAccountEmpty();
    }

    @Override
    public void onSuccessGetWithdrawInfo(JSONObject response) {
        view.dismissLoading();
        view.setWithdrawAccountInfo(response);
    }


    @Override
    public void onFailShowToast(String msg) {
        view.dismissLoading();
        view.showMessage(msg);
    }

    @Override
    public void onSuccessQueryProfitInfo(ProfitInformation information) {
        view.setProfitInformation(information);
    }

    @Override
    public void onFailQueryProfitInfo(String error) {
        view.showMessage(error);
    }

    @Override
    public void onGetUserBindMobileRequest(JSONObject response) {
        view.onGetUserBindMobileRequest(response);
    }

    public void onDestroy() {
        ProfitObserverHub.removeObserver(this);
    }



}
