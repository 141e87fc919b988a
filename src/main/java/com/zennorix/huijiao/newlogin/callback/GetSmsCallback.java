/*
 * Handles the reply to the SMS-code request. A "success" result sends a step report, shows a sent
 * toast, dismisses the progress view and forwards requestData in a sendSmsRequestSuccess event. A
 * failure reports the server result when the body parses, then dismisses the progress view and
 * shows a failure toast.
 */
package com.zennorix.huijiao.newlogin.callback;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

/**
 * Description: 获取短信验证码接口回调
 *
 */
public class GetSmsCallback extends ResultCallback {

    private String mobile;
    private String areaCode;
    private String requestData;
    private int smsType;

    public GetSmsCallback(String mobile, String areaCode, String requestData, int type) {
        // Requests a parsed JSONObject, matching the cast in onSuccess.
        super(JSONObject.class);
        this.mobile = mobile;
        this.areaCode = areaCode;
        this.requestData = requestData;
        this.smsType = type;
    }

    @Override
    protected boolean onSuccess(Object response) {
        return handleSuccess((JSONObject) response);
    }

    protected boolean handleSuccess(JSONObject response) {
        String result = response.getString("result");
        // A result other than "success" sends no event and still returns true; this method sends
        // no dismiss event in that case.
        if ("success".equals(result)) {

            LogReporter.uploadRealTimeHaveCommHead("REG_FUN", "step", "sendSmsRequest", "ret", 0);

            LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "验证码已发送，请查收", null);
            LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
            // Sent last, after the toast and the dismissal, with requestData as its payload.
            LoginUtil.sendUiChangeEvent(getPageType(), "sendSmsRequestSuccess", requestData, null);
        }
        return true;
    }

    @Override
    protected boolean onFail(String response) {
        JSONObject jsonObject = JsonUtil.toObject(response);
        String TAG = "GetSmsCallback";
        AppLogUtil.i(TAG, "sendSmsRequest result error" + jsonObject);
        // The null check covers a body that JsonUtil.toObject could not turn into an object. The
        // report is then skipped, but the dismissal and toast still happen.
        if (jsonObject != null) {
            LogReporter.uploadRealTimeHaveCommHead("REG_FUN", "step", "sendSmsRequest", "ret",
                    jsonObject.getString("result"));
        }

        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
        LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "获取验证码失败!", null);

        // Returns false here, while handleSuccess returns true.
        return false;
    }

    public String getPageType() {
        String pageType = LoginPageState.getInstance().getPageType();
        if (StringUtils.isNotEmpty(pageType)) {
            return pageType;
        } else {
            return "";
        }
    }
}
