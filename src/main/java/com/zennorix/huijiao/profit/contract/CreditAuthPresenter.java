/*
 * Relays credit authorization work between a profit.view CreditAuthView and a
 * CreditAuthInteractor: the two public request methods delegate to the interactor, and the
 * interactor reports back through this object, which implements the contract CreditAuthView and
 * forwards each callback unchanged to the view.
 */
package com.zennorix.huijiao.profit.contract;

import com.zennorix.huijiao.profit.withdraw.CreditAuthInteractor;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.CreditAuth;

public class CreditAuthPresenter implements CreditAuthView {

    private com.zennorix.huijiao.profit.view.CreditAuthView view;
    /**
     * Holds the CreditAuthInteractor, not a presenter; the constructor builds it with this object
     * passed in.
     */
    private CreditAuthInteractor presenter;

    public CreditAuthPresenter(com.zennorix.huijiao.profit.view.CreditAuthView view) {
        this.view = view;
        presenter = new CreditAuthInteractor(this);
    }

    @Override
    public void onGetCreditAuthParams(CreditAuth.CreditAuthResp resp) {
        view.onGetCreditAuthParams(resp);
    }

    @Override
    public void onZmxyCreditAuthResult(String sesameNo) {
        view.onZmxyCreditAuthResult(sesameNo);
    }

    @Override
    public void onFail(int reckRecultErrCode) {
        view.onFail(reckRecultErrCode);
    }

    @Override
    public void onNetError(String msg) {
        view.onNetError(msg);
    }


    public void GetCreditAuthParams(CreditAuth.CreditAuthReq creditAuthReq) {
        presenter.GetCreditAuthParams(creditAuthReq);
    }

    public void getZmxyCreditAuthResult(Object alipayObj, Object helpObj) {
        presenter.zmxyCreditAuth(alipayObj, helpObj);
    }
}
