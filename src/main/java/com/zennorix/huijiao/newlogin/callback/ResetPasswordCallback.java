/*
 * Handles the response of a reset-password request. A success response is handed to
 * LoginResultProcessor with the phone number, page source and area code. On failure the progress
 * view is dismissed first. A non-null message then shows a failure toast; with no message, the
 * request is sent again with retryFlag inverted when the flag is set, and a network error toast is
 * shown otherwise. Every UI event is addressed to the page type held in LoginPageState when the
 * event is sent, not when the callback was built.
 */
package com.zennorix.huijiao.newlogin.callback;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.newlogin.api.UserProfileApi;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.newlogin.callback.process.LoginResultProcessor;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

public class ResetPasswordCallback extends ResultCallback {

    private String phoneNumber;
    private String areaCode;
    private String smsCode;
    private String password;
    private int pageSource;
    private boolean retryFlag;

    @Override
    protected boolean onSuccess(Object response) {
        // The cast to JSONObject matches the class passed to the superclass constructor.
        return handleSuccess((JSONObject)response);
    }


    public ResetPasswordCallback(String phoneNumber, String areaCode, String smsCode, String password, int pageSource, boolean retryFlag) {
        super(JSONObject.class);
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
        this.password = password;
        this.smsCode = smsCode;
        this.pageSource = pageSource;
        this.retryFlag = retryFlag;
    }

    /**
     * Reads the page type on each call and returns an empty string in place of an empty value, so
     * UiChangeEvent always gets a non-null page type from here.
     */
    public String getPageType() {
        String currentPageType = LoginPageState.getInstance().getPageType();
        if (StringUtils.isNotEmpty(currentPageType)) {
            return currentPageType;
        }
        return "";
    }

    protected boolean handleSuccess(JSONObject response) {
        return LoginResultProcessor.afterResetPasswordSuccessProcess(getPageType(), response, phoneNumber, pageSource, areaCode);
    }

    @Override
    protected boolean onFail(String msg) {
        LogUtils.i("ResetPasswordCallback", "resetPasswordRequest result error " + msg);
        // Dismiss is sent on every failure path, including the retry branch, so the progress view
        // closes even while the request is sent again.
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
        if (msg != null) {
            LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "找回密码失败", null);
        } else if (retryFlag) {
            // No response at all: retry the request once
            UserProfileApi.resetPasswordRequest(phoneNumber, areaCode, smsCode, password, pageSource, !retryFlag);
        } else {
            LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "网络请求失败", null);
        }
        // Returns true on every path.
        return true;
    }
}
