/*
 * Connects PurseView to the shared PurseInteractor for pay packages, payment URLs, wallet info and
 * coin balance, and forwards each callback result to the view. The constructor registers this
 * presenter as the interactor callback and as an event-bus subscriber, and onDestroy undoes both
 * and stops polling. Before each payment URL request the current balance is saved. When a
 * CoinsEvent arrives, polling starts if the balance has not yet risen above that saved value.
 */
package com.zennorix.huijiao.purse.presenter;

import com.zennorix.huijiao.hotline.eventbus.CoinsEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.purse.bean.PurseIconAmount;
import com.zennorix.huijiao.purse.interactor.PurseInteractor;
import com.zennorix.huijiao.purse.view.PurseView;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.RepeatTimer;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PursePresenter implements PurseQueryCallback {
    private PurseInteractor interactor;
    private PurseView view;
    /**
     * Coin balance saved just before a payment request, used to detect when the purchased coins
     * have arrived. It stays 0 until a pay URL is requested.
     */
    private long coinsBeforePay = 0;
    private RepeatTimer pollingTimer;

    public PursePresenter(PurseView view){
        this.view = view;
        this.interactor = PurseInteractor.getInstance();
        interactor.setCallback(this);
        EventBusHelper.getInstance().regist(this);
        pollingTimer = new RepeatTimer(
                5000,
                5,
                new RepeatTimer.TimerCallback() {
                    @Override
                    public boolean run() {
                        // While the balance is still at or below the saved value, another balance
                        // query is sent and true is returned. Once the balance exceeds it, false
                        // is returned. For example, with 100 saved and 100 reported the callback
                        // queries again; with 150 reported it returns false.
                        if(coinsBeforePay >= getPurseCoinsAmount()){
                            queryPurseCoinsAmount();
                            return true;
                        }
                        return false;
                    }
                });
    }

    public void queryPayList(){
        interactor.queryRechargeList();
    }

    public ArrayList<PurseIconAmount> getPayList(){
        return interactor.getPayList();
    }

    public void queryUserWalletInfo(){
        interactor.queryUserWalletInfo();
    }

    public long getUserWalletInfo(){
        return interactor.getUserWalletInfo();
    }

    public void queryAliPayUrl(int index, float rmb){
        // The balance must be saved before the request, so that a later CoinsEvent compares
        // against the balance as it was before payment.
        coinsBeforePay = interactor.getPurseCoinsAmount();
        interactor.queryAliPayUrl(index, rmb, 0);
    }

    public void queryWeChatPayUrl(int index, float rmb){
        coinsBeforePay = interactor.getPurseCoinsAmount();
        interactor.queryWeChatPayUrl(index, rmb, 0);
    }

    public long getPurseCoinsAmount(){
        return interactor.getPurseCoinsAmount();
    }

    public void queryPurseCoinsAmount(){
        interactor.queryPurseCoinsAmount();
    }

    @Override
    public void onSuccessQueryPayList(ArrayList<PurseIconAmount> payList) {
        view.setPayList(payList);
    }

    @Override
    public void onFailQueryPayList(String msg) {
        view.showMessage(msg);
    }

    @Override
    public void onSuccessQueryAliPayUrl(String url) {
        view.setAliPayUrl(url);
    }

    @Override
    public void onFailQueryAliPayUrl(String msg) {
        view.showMessage(msg);
    }

    @Override
    public void onSuccessQueryWeChatPayUrl(String url) {
        view.setWeChatPayUrl(url);
    }

    @Override
    public void onFailQueryWeChatPayUrl(String msg) {
        view.showMessage(msg);
    }

    @Override
    public void onFailedQueryPurseCoinsAmount(String msg) {
        view.showMessage(msg);
    }

    @Override
    public void onSuccessQueryPurseCoinsAmount(long asyncCount, long frozenCount) {
        // Only the first count is passed to the view; the frozen count is ignored.
        view.setPurseCoinsAmount(asyncCount);
    }

    @Override
    public void onSuccessQueryUserWalletInfo(long score, boolean isBind) {
        view.setScore(score, isBind);
    }

    /**
     * The event is delivered on the main thread, so the view and the timer are touched from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(CoinsEvent event){
        AppLogUtil.i("PursePresenter","TurnoverPayResponseEvent= rmb:"
                + event.getRmb());
        // A poll already in progress is not restarted by repeated events.
        if(pollingTimer.running()){
            return;
        }
        // The balance is queried at once and the timer is started only if the saved balance has
        // not yet been exceeded. For example, with 100 saved and 100 current, a query is sent and
        // polling begins; with 120 current, the timer is stopped instead.
        if(coinsBeforePay >= getPurseCoinsAmount()){
            queryPurseCoinsAmount();
            pollingTimer.start();
        }else{
            pollingTimer.stop();
        }
    }


    /**
     * The presenter must be unregistered and the interactor callback cleared here; otherwise the
     * shared interactor and event bus keep delivering to this presenter and its view after
     * teardown.
     */
    public void onDestroy(){
        EventBusHelper.getInstance().unregist(this);
        pollingTimer.stop();
        interactor.setCallback(null);
    }
}
