/*
 * Presents either recharge history or repurchase history; the repurchase flag passed at
 * construction chooses which. That flag picks the interactor callback slot this presenter
 * registers in, the cached history it reads and the query it sends. Interactor results come back
 * through onSuccess or onFail and are forwarded to RechargeHistoryView.
 */
package com.zennorix.huijiao.purse.presenter;

import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;
import com.zennorix.huijiao.purse.bean.PurseRechargeRecordData;
import com.zennorix.huijiao.purse.interactor.PurseInteractor;
import com.zennorix.huijiao.purse.view.RechargeHistoryView;
import com.zennorix.huijiao.utils.ContextUtil;

public class PayHistoryPresenter implements PayHistoryCallback {
    private PurseInteractor interactor;
    private RechargeHistoryView view;
    private boolean repurchase;

    public PayHistoryPresenter(RechargeHistoryView view, boolean repurchase){
        this.view = view;
        this.repurchase = repurchase;
        this.interactor = PurseInteractor.getInstance();
        // Registration happens in the constructor, so results can reach the view as soon as the
        // presenter exists.
        if(repurchase){
            interactor.setRePurchaseHistoryCallback(this);
        }else{
            interactor.setRechargeHistoryCallback(this);
        }
    }

    @Override
    public void onSuccess(IntegerLargerOrderMap<PurseRechargeRecordData> history) {
        view.setRechargeHistory(history);
    }

    @Override
    public void onFail(String msg) {
        view.showMessage(msg);
    }

    public IntegerLargerOrderMap<PurseRechargeRecordData> getPayHistory(){
        if(repurchase){
            return interactor.getRepurchaseHistory();
        }else{
            return interactor.getRechargeHistory();
        }
    }

    /**
     * The from value is passed to the interactor unchanged. Without a network connection no query
     * is sent and the view is told through onNetDisable instead.
     */
    public void queryRechargeHistory(int from){
        if(ContextUtil.checkNetworkConnection(true)){
            if(repurchase){
                interactor.queryRepurchaseHistory(from);
            }else{
                interactor.queryRechargeHistory(from);
            }
        } else {
            view.onNetDisable();
        }
    }
}
