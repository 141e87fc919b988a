/*
 * Handles the server reply to the add-other-platform-user request made after a third-party login.
 * A success string goes to LoginResultProcessor.afterLoginSuccessProcess with the stored
 * loginType. A failure is classified by afterLoginFailProcess and then turned into UI events
 * through LoginUtil.sendUiChangeEvent. All twelve constructor values are kept so the same request
 * can be sent again through LoginApi.addOtherPlatformUser, or packed into a parameter map for the
 * identify-code page. Each UI event is addressed to the page type read from the LoginPageState
 * singleton at the moment of the call.
 */
package com.zennorix.huijiao.newlogin.callback;

import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.callback.process.LoginResultProcessor;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.newlogin.result.LoginResult;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 第三方登陆后调用addOtherPlatformUser接口的回调
 *
 */
public class AddOtherPlatformUserCallback extends ResultCallback {

    private String nickname;
    private String sex;
    private String isUp;//不是必填
    private String graphsId;
    private String vCode;
    private int loginType;
    /**
     * When true, a "-1" failure triggers one repeat of the request, and the repeat is requested
     * with this flag negated.
     */
    private boolean canRetry;

    private String authToken;
    private String unionId;
    private String expiredTime;
    private String openId;
    private String platform;

    public AddOtherPlatformUserCallback(String nickname, String sex, String isUp, String graphsId,
                                        String vCode, int loginType, boolean canRetry, String authToken, String unionId, String expiredTime,
                                        String openId, String platform) {
        // Asks the base callback for a String response, matching the cast in onSuccess.
        super(String.class);
        this.nickname = nickname;
        this.sex = sex;
        this.isUp = isUp;
        this.graphsId = graphsId;
        this.vCode = vCode;
        this.loginType = loginType;
        this.canRetry = canRetry;
        this.authToken = authToken;
        this.unionId = unionId;
        this.expiredTime = expiredTime;
        this.openId = openId;
        this.platform = platform;
    }

    @Override
    protected boolean onSuccess(Object response) {
        return handleSuccess((String) response);
    }

    protected boolean handleSuccess(String response) {
        // The closeIdentifyCode event is sent only when a vCode was supplied; a blank vCode skips
        // it.
        if (StringUtils.isNotBlank(vCode)) {
            LoginUtil.sendUiChangeEvent(getPageType(), "closeIdentifyCode", null, null);
        }

        String TAG = "AddOtherPlatformUserCallback";
        AppLogUtil.i(TAG, "addOtherPlatformUserRequest result success " + response);
        // Empty strings go in the last two arguments, where the password and SMS callbacks pass
        // the username and a platform or area code.
        return LoginResultProcessor.afterLoginSuccessProcess(TAG, getPageType(), loginType, response, "", "");
    }

    @Override
    protected boolean onFail(String response) {
        String TAG = "AddOtherPlatformUserCallback";
        AppLogUtil.i(TAG, "addOtherPlatformUserRequest result error " + response);

        // The progress view is dismissed before any branch runs, so it also goes away when a retry
        // is started.
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);

        LoginResult error = LoginResultProcessor.afterLoginFailProcess(TAG, getPageType(), loginType,
                "addOtherPlatformUserRequest", response);

        // The error code is read without a null check, so this relies on afterLoginFailProcess
        // returning a result with a non-null code.
        if (error.getErrorCode().equals("-1")) {
            // 允许重试时再请求一次，且不再重试
            if (canRetry) {
                LoginApi.addOtherPlatformUser(nickname, sex, isUp, graphsId, vCode, loginType, !canRetry,
                        authToken, unionId, expiredTime, openId, platform);
            } else {
                LoginUtil.sendUiChangeEvent(getPageType(), "mySingleBtnDialog_login_fail", loginType, null);
            }
        } else if ("Err-670".equals(error.getErrorCode())) {
            Map<String, String> params = new HashMap<>();
            params.put("requestMethod", "addOtherPlatfromUser.html");
            params.put("nickname", nickname);
            params.put("sex", sex);
            params.put("isUp", isUp);
            params.put("graphsid", graphsId);
            params.put("vCode", vCode);
            // Map values are strings, so the int is appended to an empty string; loginType 3
            // becomes "3".
            params.put("loginType", "" + loginType);
            params.put("authToken", authToken);
            params.put("unionId", unionId);
            params.put("expiredTime", expiredTime);
            params.put("openId", openId);
            params.put("platform", platform);
            LoginUtil.sendUiChangeEvent(getPageType(), "showFragmentIdentifyCode", error.getErrorMsg(), params);
        } else if (!error.getErrorCode().equals("0")) {
            LoginUtil.sendUiChangeEvent(getPageType(), "mySingleBtnDialog_login_fail", loginType, null);
        }
        // Every failure branch returns true.
        return true;
    }

    /**
     * An empty page type from LoginPageState is replaced with "", so callers always get a non-null
     * string.
     */
    public String getPageType() {
        String pageType = LoginPageState.getInstance().getPageType();
        if (StringUtils.isNotEmpty(pageType)) {
            return pageType;
        } else {
            return "";
        }
    }
}
