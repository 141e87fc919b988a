/*
 * Callbacks by which the withdraw flow's pages report taps to their host: root submit,
 * picture-code submit with identity key and header map, resend or submit of the phone code, and
 * the finish page's OK.
 */
package com.zennorix.huijiao.profit.view;

import java.util.Map;

public interface WithdrawFragmentCallback {

    /**
     * 提现界面:点击提交按钮 callback
     */
    void clickSubmitButtonInRootFragment(Object obj);

    /**
     * 图形验证码界面:点击提交按钮 callback
     */
    void clickSubmitButtonInPictureCodeFragment(String inputPictureImageCode, String identityKey,
            Map<String, String> headerMap);

    /**
     * 验证码界面：点击重发验证码按钮 callback
     */
    void clickResendPhoneCodeButtonInPhoneCodeFragment();

    /**
     * 验证码界面：点击提交按钮 callback
     */
    void clickSubmitButtonInPhoneCodeFragment(String phoneCode, String identityKey);

    /**
     * 完成界面：点击完成按钮 callback
     */
    void clickOKButtonInFinishWithdrawFragment();
}
