/*
 * Callbacks through which a screen receives the results of a credit authorization: failure by type
 * code, the fetched authorization parameters, the result string, and network unavailability.
 */
package com.zennorix.huijiao.profit.view;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.CreditAuth;

public interface CreditAuthView {

    /**
     * 请求失败的Callback
     */
    void onFail(int type);

    /**
     * 返回芝麻信用认证参数
     */
    void onGetCreditAuthParams(final CreditAuth.CreditAuthResp creditAuthParams);

    /**
     * 芝麻信用认证结果返回
     *
     * @param result 认证结果
     */
    void onZmxyCreditAuthResult(final String result);


    /**
     * 网络不可用时的回调
     */
    void onNetError(String message);
}
