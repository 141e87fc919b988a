/*
 * Provides a do-nothing implementation of the contract package's WithdrawView as one shared
 * instance. A caller can hold this non-null listener, and every SMS, captcha, withdraw, limit and
 * failure callback it receives is ignored.
 */
package com.zennorix.huijiao.profit.view;

import java.util.Map;

import com.zennorix.huijiao.profit.contract.WithdrawView;

public class EmptyWithdrawActionListener implements WithdrawView {



    @Override
    public void onSuccessValidSms() {

    }

    @Override
    public void onSuccessSendSms(String phone, String captchaId) {

    }

    @Override
    public void onSuccessWithdraw() {

    }

    @Override
    public void onShowPictureCode(String captchaId, Map<String, String> headerMap) {

    }

    @Override
    public void onWithdrawLimitedOK(String msg) {

    }

    @Override
    public void onFail(String message) {

    }

    @Override
    public void onWithdrawLimitedNeedShowDialog(String msg) {

    }

    /**
     * The private constructor makes getInstance the only way to obtain the object.
     */
    private EmptyWithdrawActionListener() {
    }

    public static EmptyWithdrawActionListener getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * InstanceHolder is initialized only on the first getInstance call, so INSTANCE is built then.
     * Class initialization rules make that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final EmptyWithdrawActionListener INSTANCE = new EmptyWithdrawActionListener();

    }
}
