/*
 * Makes two credit-auth requests and reports every outcome to the CreditAuthView given at
 * construction. GetCreditAuthParams posts the request through TurnoverRequester and parses the
 * JSON reply into CreditAuthResp. zmxyCreditAuth calls the URL in Constant.realNameUrl with appId
 * and appOrderId and turns the plain-text reply into "success" or "fail". The two calls do not
 * depend on each other.
 */
package com.zennorix.huijiao.profit.withdraw;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.profit.contract.CreditAuthView;
import com.zennorix.huijiao.purse.interactor.TurnoverRequester;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.CreditAuth;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.StringCallback;

public class CreditAuthInteractor {

    /**
     * Receives every result, failure and parse error from both requests.
     */
    private CreditAuthView presenter;

    public CreditAuthInteractor(CreditAuthView presenter) {
        this.presenter = presenter;
    }

    public void GetCreditAuthParams(CreditAuth.CreditAuthReq req) {

        TurnoverRequester.post("zmxy/secure/auth", req, new StringCallback() {
            @Override
            protected boolean onSuccess(String respStr) {
                // Returns true once handled, even when parsing failed and the error was reported.
                return handleCreditAuthResponse(respStr);
            }

            // If parseObject returns null, that null is passed to onGetCreditAuthParams, not to
            // onNetError.
            protected boolean handleCreditAuthResponse(final String s) {
                        try {
                            // A parse error here is printed and reported to the presenter via onNetError.
                            CreditAuth.CreditAuthResp respData = JSON.parseObject(s, CreditAuth.CreditAuthResp.class);
                            presenter.onGetCreditAuthParams(respData);
                        } catch (Exception e) {
                            presenter.onNetError(s);
                            e.printStackTrace();
                        }

                return true;
            }

            @Override
            protected boolean onFail(String s) {
                try {
                    // The failure body is parsed for its code. An unparsable body goes to
                    // onNetError with the raw text. A null parse result also goes to onNetError.
                    CreditAuth.CreditAuthResp respData = JSON.parseObject(s, CreditAuth.CreditAuthResp.class);
                    if (respData != null) {
                        presenter.onFail(respData.getCode());
                    } else {
                        presenter.onNetError(s);
                    }
                } catch (Exception e) {
                    presenter.onNetError(s);
                    e.printStackTrace();
                }
                // The failure path returns false after reporting, whichever branch ran.
                return false;
            }
        }, 0, true, "2.0");
    }

    /**
     * appId and appOrderId are passed to addParam as given.
     */
    public void zmxyCreditAuth(Object appId,Object appOrderId) {
        String url = Constant.realNameUrl.toString();
        HttpRequestBuilder builder = new HttpRequestBuilder(url)
                .addParam("appId", appId)
                .addParam("appOrderId", appOrderId)
                .withCookie(false)
                .withCommonParam(false)
                .setCallback(new StringCallback() {
                    @Override
                    protected boolean onSuccess(String respStr) {
                        return handleZmxyAuthResult(respStr);
                    }

                    protected boolean handleZmxyAuthResult(String o) {
                        // Only a body exactly equal to "T" counts as success. Any other body,
                        // including null, is reported as "fail".
                        if ("T".equals(o)){
                            presenter.onZmxyCreditAuthResult("success");
                        }else {
                            presenter.onZmxyCreditAuthResult("fail");
                        }
                        return true;
                    }

                    @Override
                    protected boolean onFail(String s) {
                        // A failed request is reported with the same "fail" result as a rejected
                        // one.
                        presenter.onZmxyCreditAuthResult("fail");
                        return false;
                    }
                });
        // A new builder is created on each call, and the request is sent only when execute runs.
        builder.build().execute();
    }
}
