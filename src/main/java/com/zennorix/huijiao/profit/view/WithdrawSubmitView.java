/*
 * Receives the outcome of a form submission: success, or failure with a message.
 */
package com.zennorix.huijiao.profit.view;

public interface WithdrawSubmitView {

    /**
     * 提交表单成功回调
     */
    void submitSuc();


    /**
     * 提交表单失败回调
     */
    void submitFail(String message);
}
