/*
 * Callbacks a withdraw presenter invokes on its screen. They cover loading state, messages and
 * failures, profit information, bound-mobile data, Alipay binding and account info, rule and limit
 * dialogs, and SMS-sent results. EmptyWithdrawView in this package implements every method with an
 * empty body.
 */
package com.zennorix.huijiao.profit.view;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.profit.bean.ProfitInformation;

public interface WithdrawView {

    void showLoading();

    void dismissLoading();

    void onFail(String message);

    void showMessage(String message);

    /**
     * 获取收益信息成功回调
     */
    void setProfitInformation(ProfitInformation profitInformation);

    /**
     * 从绑定手机号的界面返回数据
     */
    void onGetUserBindMobileRequest(JSONObject jsonObject);

    /**
     * 跳转到提现界面
     */
    void skipToWithdrawPage();

    /**
     * 显示关于规则的提示对话框
     */
    void showDialogAboutRules();

    /**
     * 显示绑定支付宝的dialog
     */
    void showDialogBindAlipay();

    /**
     * 获取绑定支付宝账号信息的时候为空
     */
    void setWithdrawInfoAccountEmpty();

    /**
     * 获取绑定支付宝账号信息成功回调
     */
    void setWithdrawAccountInfo(JSONObject jsonObject);

    void showDialogAlipayAccount();

    /**
     * 次数限制对话框回调
     */
    void showWithdrawLimitedDialog(String msg);

    void onSendSmsSuccess(String phone, String captcha);
}
