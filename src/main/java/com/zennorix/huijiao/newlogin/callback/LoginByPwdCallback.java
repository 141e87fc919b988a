/*
 * Handles the reply to a login by mobile number and password. A success is first timed against
 * PwdLoginActivity.launchTimeMillis for a success-rate report. The response is then passed to
 * LoginResultProcessor.afterLoginSuccessProcess with login type 4, the username and the platform.
 * A failure is ignored when the activity is not in the foreground. Otherwise afterLoginFailProcess
 * classifies it, its error code is reported, and it leads to one retry, the identify-code page or
 * a failure dialog. The constructor values are kept so the request can be rebuilt for either of
 * the first two.
 */
package com.zennorix.huijiao.newlogin.callback;

import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.newlogin.activity.PwdLoginActivity;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.callback.process.LoginResultProcessor;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.newlogin.result.LoginResult;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 使用手机号+密码登陆的接口回调
 *
 */
public class LoginByPwdCallback extends ResultCallback {

    private BaseActivity activity;
    private String username;
    private String password;
    private String acode;
    private String vCode;
    private String graphsId;//验证码生成标识
    private boolean canRetry;

    private String platform;

    public LoginByPwdCallback(BaseActivity activity, String username, String password,
                              String acode, String vCode, String graphsId, boolean canRetry, String platform) {
        // Requests a raw String response, matching the cast in onSuccess.
        super(String.class);
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.acode = acode;
        this.vCode = vCode;
        this.graphsId = graphsId;
        this.canRetry = canRetry;
        this.platform = platform;
    }

    @Override
    protected boolean onSuccess(Object response) {
        return handleSuccess((String) response);
    }

    protected boolean handleSuccess(String response) {
        if (StringUtils.isNotBlank(vCode)) {
            LoginUtil.sendUiChangeEvent(getPageType(), "closeIdentifyCode", null, null);
        }
        // Elapsed time is the current time minus the activity's static launch time. With launch at
        // 1000 ms and the reply at 3500 ms, 2500 is reported with code "0".
        StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - PwdLoginActivity.launchTimeMillis, "0");
        String TAG = "LoginByPwdCallback";
        AppLogUtil.i(TAG, "loginBiLinUserRequest result success " + response);
        AppLogUtil.d("test_thread_run", "thread name:" + Thread.currentThread().getName());
        return LoginResultProcessor.afterLoginSuccessProcess(TAG, getPageType(),
                4, response, username, platform);
    }

    @Override
    protected boolean onFail(String response) {
        // A failure that arrives after the activity has left the foreground returns false before
        // any logging, reporting or UI event.
        if (!activity.isForeground()) {
            return false;
        }
        String TAG = "LoginByPwdCallback";
        AppLogUtil.i(TAG, "loginBiLinUserRequest result error " + response);
        LoginResult error = LoginResultProcessor.afterLoginFailProcess(TAG, getPageType(), 0,
                "loginByPwd", response);

        // The error code is also used as the report's result code, so failures are timed the same
        // way as successes.
        StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - PwdLoginActivity.launchTimeMillis, error.getErrorCode());

        if (error.getErrorCode().equals("-1")) {
            // 允许重试时再请求一次，且不再重试
            if (canRetry) {
                // The retry passes the negated flag, so when canRetry is true the repeat carries
                // false.
                LoginApi.loginByPwd(activity, username, password, acode, vCode, graphsId, !canRetry);
            } else {
                LoginUtil.sendUiChangeEvent(getPageType(), "mySingleBtnDialog_login_fail", 4, null);
            }
        } else if (error.getErrorCode().equals("Err-670")) {
            // The username, password, acode and graphsId go with the server message into the
            // showFragmentIdentifyCode event, and requestMethod names the endpoint.
            Map<String, String> params = new HashMap<>();
            params.put("requestMethod", "loginBiLinUser.html");
            params.put("username", username);
            params.put("password", password);
            params.put("acode", acode);
            params.put("graphsid", graphsId);
            LoginUtil.sendUiChangeEvent(getPageType(), "showFragmentIdentifyCode", error.getErrorMsg(), params);
        } else if (!error.getErrorCode().equals("0")) {
            LoginUtil.sendUiChangeEvent(getPageType(), "mySingleBtnDialog_login_fail", 4, null);
        }
        // Every failure path returns false.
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
