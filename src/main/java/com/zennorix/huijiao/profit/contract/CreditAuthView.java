/*
 * Callbacks for credit authorization results: fetched parameters, the authorization result string,
 * an error code or a network error message.
 */
package com.zennorix.huijiao.profit.contract;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.CreditAuth;

public interface CreditAuthView {

    void onFail(int reckRecultErrCode);

    void onNetError(String msg);

    void onGetCreditAuthParams(CreditAuth.CreditAuthResp resp);

    void onZmxyCreditAuthResult(String msg);
}
