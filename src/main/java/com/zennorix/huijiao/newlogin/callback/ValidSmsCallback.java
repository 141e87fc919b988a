/*
 * Handles the response of an SMS code validation request. When the result is "success", it reports
 * the step. For scene 7 it then shows the login progress view and sends validSmsRequestSuccess
 * with the response's data string. Scene 2 sends only that event, and other scenes send nothing. A
 * non-success result makes handleSuccess return false. On failure the message is parsed as JSON to
 * choose the toast text, with a network error toast when parsing gives nothing.
 */
package com.zennorix.huijiao.newlogin.callback;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

public class ValidSmsCallback extends ResultCallback {

    private String phoneNumber;
    private String areaCode;
    private String smsCode;
    private String sendType;
    private int scene;

    @Override
    protected boolean onSuccess(Object response) {
        return handleSuccess((JSONObject)response);
    }

    public ValidSmsCallback(String phoneNumber, String areaCode, int scene, String smsCode, String sendType) {
        super(JSONObject.class);
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
        this.scene = scene;
        this.smsCode = smsCode;
        this.sendType = sendType;
    }


    protected boolean handleSuccess(JSONObject object) {
        LogUtils.e("ValidSmsCallback", "validSmsRequest.onSuccess response=" + object);
        String result = object.getString("result");
        // data is forwarded unchanged as the event payload; UiChangeEventHandler passes it to
        // InputSmsActivity as a string.
        String data = object.getString("data");
        if ("success".equals(result)) {

            LogReporter.uploadRealTimeHaveCommHead("LOGIN_FUN", "step", "validSmsRequest", "ret", 0);

            // For scene 7 the progress view is shown before the success event, so the page shows
            // progress while it acts on the result.
            if (scene == 7) {
                LoginUtil.sendUiChangeEvent(getPageType(), "showLoginProgressView", null, null);
                LoginUtil.sendUiChangeEvent(getPageType(), "validSmsRequestSuccess", data, null);
            } else if (scene == 2){
                LoginUtil.sendUiChangeEvent(getPageType(), "validSmsRequestSuccess", data, null);
            }
            return true;
        } else {
            // Any result other than the exact string "success" returns false without sending a UI
            // event.
            return false;
        }
    }

    @Override
    protected boolean onFail(String msg) {
        JSONObject jsonObject = JsonUtil.toObject(msg);
        // A null parse result takes the network error toast branch below.
        if (jsonObject != null) {
            String errorCode = jsonObject.getString("result");
            LogReporter.uploadRealTimeHaveCommHead("LOGIN_FUN", "step", "validSmsRequest", "ret", errorCode);

            String errorMsg;
            // Err-827 shows the server's own errorMsg, Err-814 a fixed expired-code text, and
            // every other code a generic wrong-code text; the code is reported first in all three
            // cases.
            if ("Err-827".equals(errorCode)) {
                errorMsg = jsonObject.getString("errorMsg");
            } else if ("Err-814".equals(errorCode)) {
                errorMsg = "验证码已失效";
            } else {
                errorMsg = "验证码错误，请重新输入";
            }

            LoginUtil.sendUiChangeEvent(getPageType(), "showToast", errorMsg, null);
        } else {
            LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "网络请求失败！", null);
        }

        // Returns true whether or not the message could be parsed.
        return true;
    }

    /**
     * Returns an empty string in place of an empty page type, so event senders always get a
     * non-null value.
     */
    public String getPageType() {
        String currentPageType = LoginPageState.getInstance().getPageType();
        if (StringUtils.isNotEmpty(currentPageType)) {
            return currentPageType;
        }
        return "";
    }
}
