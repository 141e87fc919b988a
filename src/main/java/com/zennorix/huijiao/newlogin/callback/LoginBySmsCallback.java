/*
 * Handles the reply to a login by mobile number and SMS code, in the same way as the password
 * login. A success is timed from InputSmsActivity.startTimeMillis and reported. It is then handed
 * to LoginResultProcessor.afterLoginSuccessProcess with login type -1, the username and
 * localAreaCode. Failures are dropped while the activity is not in the foreground. Otherwise a
 * "-1" code triggers one repeat through LoginApi.loginBySms, Err-670 opens the identify-code page,
 * and any other code except "0" shows the fail dialog. Debug logs under the test_sms_login tag
 * mark which branch ran.
 */
package com.zennorix.huijiao.newlogin.callback;

import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.newlogin.activity.InputSmsActivity;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.callback.process.LoginResultProcessor;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.newlogin.result.LoginResult;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 手机号和短信登陆
 *
 */
public class LoginBySmsCallback extends ResultCallback {

    private BaseActivity activity;
    private String username;
    private String areaCode;
    private String smsToken;
    private boolean canRetry;
    private String vCode;
    private String graphsId;
    private String platform;

    /**
     * Kept apart from areaCode. The retry sends areaCode, while the success processor and the
     * identify-code map use localAreaCode.
     */
    private String localAreaCode;

    public LoginBySmsCallback(BaseActivity activity, String username, String areaCode, String smsToken, boolean canRetry,
                              String vCode, String graphsId, String platform, String localAreaCode) {
        super(String.class);
        this.activity = activity;
        this.username = username;
        this.areaCode = areaCode;
        this.smsToken = smsToken;
        this.canRetry = canRetry;
        this.vCode = vCode;
        this.graphsId = graphsId;
        this.platform = platform;
        this.localAreaCode = localAreaCode;
    }

    @Override
    protected boolean onSuccess(Object response) {
        return handleSuccess((String) response);
    }

    protected boolean handleSuccess(String response) {
        // Closes the identify-code page only when a vCode was given.
        if (StringUtils.isNotBlank(vCode)) {
            LoginUtil.sendUiChangeEvent(getPageType(), "closeIdentifyCode", null, null);
        }
        String TAG = "LoginBySmsCallback";
        AppLogUtil.i(TAG, "loginBiLinUserRequest result success " + response);
        // Elapsed time is now minus InputSmsActivity's static start time. A start at 2000 ms and a
        // reply at 2600 ms report 600 with code "0".
        StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - InputSmsActivity.startTimeMillis, "0");
        // The last argument is localAreaCode, where the password callback passes platform.
        return LoginResultProcessor.afterLoginSuccessProcess(TAG, getPageType(), -1, response, username, localAreaCode);
    }

    @Override
    protected boolean onFail(String response) {
        // While the activity is not in the foreground, a failure returns false at once with no
        // report or event.
        if (!activity.isForeground()) {
            return false;
        }
        String TAG = "LoginBySmsCallback";
        AppLogUtil.i(TAG, "loginBiLinUserRequest result error " + response);
        LoginResult error = LoginResultProcessor.afterLoginFailProcess(TAG, getPageType(), -1,
                "loginByPwd", response);
        StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - InputSmsActivity.startTimeMillis, error.getErrorCode());
        AppLogUtil.d("test_sms_login", error != null ? JsonUtil.toJsonString(error) : "error is null");
        if (error.getErrorCode().equals("-1")) {
            // 允许重试时再请求一次，且不再重试
            AppLogUtil.d("test_sms_login", "-1");
            if (canRetry) {
                // The flag is negated for the repeat, so a true canRetry goes out as false.
                LoginApi.loginBySms(activity, username, areaCode, smsToken, !canRetry, vCode, graphsId, platform);
            } else {
                // The fail dialog gets the value 4, as in the password callback.
                LoginUtil.sendUiChangeEvent(getPageType(), "mySingleBtnDialog_login_fail", 4, null);
            }
        } else if (error.getErrorCode().equals("Err-670")) {
            AppLogUtil.d("test_sms_login", "670");
            // The params carry smsToken and localAreaCode so the identify-code page can resend
            // loginBiLinUserBySms.html.
            Map<String, String> params = new HashMap<>();
            params.put("requestMethod", "loginBiLinUserBySms.html");
            params.put("username", username);
            params.put("localAreaCode", localAreaCode);
            params.put("smsToken", smsToken);
            params.put("platform", platform);
            LoginUtil.sendUiChangeEvent(getPageType(), "showFragmentIdentifyCode", error.getErrorMsg(), params);
        } else if (!error.getErrorCode().equals("0")) {
            AppLogUtil.d("test_sms_login", "not 0");
            LoginUtil.sendUiChangeEvent(getPageType(), "mySingleBtnDialog_login_fail", 4, null);
        }
        // Every path returns false.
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
