/*
 * Handles the reply to the token request that comes before sending an SMS code. On success it does
 * one of two things. When type is 3 or 4 and the server reports isRegist "true", it shows an error
 * dialog and stops. Otherwise it passes the token from the data field to LoginApi.getSms, which
 * continues the chain. On failure it dismisses the progress view, reports the result code and lets
 * LoginErrorHandler handle Err codes first; only unhandled codes reach the identify-code page
 * (Err-670) or a failure toast. The stored mobile, areaCode and type are reused for both the
 * follow-up SMS request and the identify-code parameters.
 */
package com.zennorix.huijiao.newlogin.callback;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.helper.LoginErrorHandler;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 根据手机号和类型获取token，成功后请求短信验证码
 *
 */
public class GetTokenCallback extends ResultCallback {

    private String mobile;
    private String areaCode;
    private int type;
    private String vCode;
    private String graphsId;

    public GetTokenCallback(String mobile, String areaCode, int type, String vCode, String graphsId) {
        super(JSONObject.class);
        this.mobile = mobile;
        this.areaCode = areaCode;
        this.type = type;
        this.vCode = vCode;
        this.graphsId = graphsId;
    }

    @Override
    protected boolean onSuccess(Object response) {
        return handleSuccess((JSONObject) response);
    }

    protected boolean handleSuccess(JSONObject response) {
        // Only a non-blank vCode closes the identify-code page, and this happens before the result
        // is checked.
        if (StringUtils.isNotBlank(vCode)) {
            LoginUtil.sendUiChangeEvent(getPageType(), "closeIdentifyCode", null, null);
        }
        String result = response.getString("result");
        if ("success".equals(result)) {

            LogReporter.uploadRealTimeHaveCommHead("REG_FUN", "step", "getTokenRequest", "ret", 0);

            // Example: type 3 with isRegist "true" shows the dialog and stops. Type 3 with
            // isRegist "false" or missing, or type 1 with any isRegist, goes on to request the
            // SMS.
            if ((type == 3 || type == 4) && "true".equals(response.getString("isRegist"))) {
                LoginUtil.sendUiChangeEvent(getPageType(), "mySingleBtnDialog_GetSmsCallback_error", null, null);
                LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
            } else {
                // The token is the response's data field and is passed on as the request data for
                // the SMS call.
                LoginApi.getSms(mobile, areaCode, response.getString("data"), type);
            }
        }
        return true;
    }

    @Override
    protected boolean onFail(String response) {
        JSONObject jsonObject = JsonUtil.toObject(response);
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
        if (jsonObject != null) {
            String result = jsonObject.getString("result");
            LogReporter.uploadRealTimeHaveCommHead("REG_FUN", "step", "getTokenRequest", "ret", result);

            // A null result, or one not starting with "Err", gets only the dismissal and the
            // report, with no toast.
            if (result != null && result.startsWith("Err")) {
                String errorMsg = jsonObject.getString("errorMsg");
                // A true return means LoginErrorHandler dealt with the code, so nothing more is
                // shown here.
                if (!LoginErrorHandler.handleLoginErrorCode(result, errorMsg)) {
                    // errorTip stays null on the Err-670 branch, so that branch shows no toast.
                    String errorTip = null;
                    if ("Err-670".equals(result)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("requestMethod", "getToken.html");
                        params.put("mobile", mobile);
                        params.put("areaCode", areaCode);
                        // The int type is stringified for the map; 4 becomes "4".
                        params.put("type", "" + type);
                        LoginUtil.sendUiChangeEvent(getPageType(), "showFragmentIdentifyCode", errorMsg, params);
                    } else {
                        errorTip = "获取验证码失败!";
                    }

                    if (errorTip != null) {
                        LoginUtil.sendUiChangeEvent(getPageType(), "showToast", errorTip, null);
                    }
                }
            }
        } else {
            // A body that did not parse still gets the failure toast.
            LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "获取验证码失败!", null);
        }

        return true;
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
