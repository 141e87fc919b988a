/*
 * Shared base for presenters that follow both profit queries and purse queries. Construction
 * registers the instance as the PurseInteractor singleton's callback and as an observer on
 * ProfitObserverHub, so release must be called when the owner goes away or both keep a reference
 * to it. Failures from either source go to the subclass's showError; other callbacks are empty
 * defaults that subclasses override as needed, and onSuccessQueryProfitInfo from ProfitView is
 * left for subclasses to implement.
 */
package com.zennorix.huijiao.profit.contract;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.notify.ProfitObserverHub;
import com.zennorix.huijiao.profit.withdraw.ProfitInteractor;
import com.zennorix.huijiao.purse.interactor.PurseInteractor;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;
import com.zennorix.huijiao.purse.presenter.PurseQueryCallback;

import java.util.ArrayList;

public abstract class ProfitPresenterBase implements ProfitView, PurseQueryCallback {
    private PurseInteractor purseInteractor = PurseInteractor.getInstance();
    private ProfitInteractor profitManager;

    public ProfitPresenterBase() {
        // The interactor is given this instance as its callback, which release resets to null.
        purseInteractor.setCallback(this);
        profitManager = ProfitInteractor.getInstance();
        ProfitObserverHub.addObserver(this);
    }

    protected PurseInteractor getPurseInteractor() {
        return purseInteractor;
    }


    protected ProfitInteractor getProfitManager() {
        return profitManager;
    }


    /**
     * Both query failures land on showError, so a subclass handles profit and coin errors in one
     * place.
     */
    @Override
    public void onFailQueryProfitInfo(String error) {
        showError(error);
    }

    @Override
    public void onFailedQueryPurseCoinsAmount(String error) {
        showError(error);
    }


    @Override
    public void onSuccessGetWithdrawInfo(JSONObject response) {

    }

    @Override
    public void onGetWithdrawInfoEmpty() {

    }

    @Override
    public void onFailShowToast(String msg) {

    }

    @Override
    public void onSuccessQueryAliPayUrl(String data) {

    }

    @Override
    public void onFailQueryAliPayUrl(String error) {

    }

    @Override
    public void onSuccessQueryWeChatPayUrl(String sign) {

    }

    @Override
    public void onFailQueryWeChatPayUrl(String error) {

    }

    @Override
    public void onSuccessQueryPayList(ArrayList<PurseIconAmount> list) {

    }

    @Override
    public void onFailQueryPayList(String error) {

    }

    @Override
    public void onSuccessQueryUserWalletInfo(long balance, boolean bindAlipayAccount) {

    }


    @Override
    public void onGetUserBindMobileRequest(JSONObject response) {

    }

    /**
     * Unregisters from the hub and clears the purse interactor callback set in the constructor.
     */
    public void release() {
        ProfitObserverHub.removeObserver(this);
        purseInteractor.setCallback(null);
    }

    protected abstract void showError(String error);
}
