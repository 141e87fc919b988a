/*
 * Display side of the withdraw page flow: the host toggles loading, shows messages and dialogs,
 * and switches to the picture-code, phone-code or finish page, each with the data it needs.
 */
package com.zennorix.huijiao.profit.view;

import java.util.Map;

public interface WithdrawFragmentView {

    void showLoading();

    void dismissLoading();

    void showMessage(String message);

    /**
     * 显示图形验证码fragment
     */
    void showFragmentPictureCodePage(String inputPictureImageCode, Map<String, String> headerMap);

    /**
     * 显示收验证码页面
     */
    void showFragmentPhoneCodePage(String phone, String identityKey);

    /**
     * 显示完成页面
     */
    void showFragmentFinishPage();

    /**
     * 次数限制对话框回调
     */
    void showWithdrawLimitedDialog(String msg);

    /**
     * 显示提示消息
     */
    void showDialogToast(String msg);
}
