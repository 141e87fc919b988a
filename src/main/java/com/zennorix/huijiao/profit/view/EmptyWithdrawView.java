/*
 * Supplies a no-op implementation of this package's WithdrawView as a single shared instance. Code
 * that holds a view reference can use this object in place of a real screen, and its calls then
 * have no effect. Every callback body is empty, including those for loading state, messages,
 * profit data, bound-mobile data, Alipay account info, dialogs and SMS results.
 */
package com.zennorix.huijiao.profit.view;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.profit.bean.ProfitInformation;

public class EmptyWithdrawView implements WithdrawView {



    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onFail(String message) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void setProfitInformation(
            ProfitInformation profitInformation) {

    }

    /**
     * 从绑定手机号的界面返回数据
     */
    @Override
    public void onGetUserBindMobileRequest(JSONObject jsonObject) {

    }

    /**
     * 跳转到提现界面
     */
    @Override
    public void skipToWithdrawPage() {

    }

    /**
     * 显示关于规则的提示对话框
     */
    @Override
    public void showDialogAboutRules() {

    }

    /**
     * 显示绑定支付宝的dialog
     */
    @Override
    public void showDialogBindAlipay() {

    }

    /**
     * 获取绑定支付宝账号信息的时候为空
     */
    @Override
    public void setWithdrawInfoAccountEmpty() {

    }

    /**
     * 获取绑定支付宝账号信息成功回调
     */
    @Override
    public void setWithdrawAccountInfo(JSONObject jsonObject) {

    }

    @Override
    public void showDialogAlipayAccount() {

    }

    @Override
    public void showWithdrawLimitedDialog(String msg) {

    }

    @Override
    public void onSendSmsSuccess(String phone, String captchaId) {

    }

    /**
     * The private constructor keeps getInstance the only source of the object.
     */
    private EmptyWithdrawView() {
    }

    public static EmptyWithdrawView getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first initialized, which happens on
     * the first getInstance call.
     */
    private static class InstanceHolder {
        private static final EmptyWithdrawView INSTANCE = new EmptyWithdrawView();
    }
}
