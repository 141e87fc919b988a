/*
 * Callbacks from the withdraw interactor for SMS sending, picture codes, failures, SMS validation,
 * withdraw success and withdraw limits.
 */
package com.zennorix.huijiao.profit.contract;

import java.util.Map;

public interface WithdrawView {
    void onSuccessSendSms(String token, String mobile);

    void onShowPictureCode(String picUrl, Map<String, String> body);

    void onFail(String msg);

    void onSuccessValidSms();

    void onSuccessWithdraw();

    void onWithdrawLimitedNeedShowDialog(String msg);

    void onWithdrawLimitedOK(String msg);
}
