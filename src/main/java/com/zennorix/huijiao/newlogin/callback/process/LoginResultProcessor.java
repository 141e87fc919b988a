/*
 * Holds the static post-processing steps that the request callbacks share after login and password
 * reset. On success it saves the account from the response, stores the user name and area code
 * when a name is given, and queries user details through LoginApi. The login path also requires a
 * non-blank access token before it sets the login state, reports statistics and, for page source
 * 2, stores a share flag. Failures dismiss the progress view, record the outcome and turn the
 * server error into a fail dialog or a LoginResult. All UI feedback goes through
 * LoginUtil.sendUiChangeEvent, keyed by page type.
 */
package com.zennorix.huijiao.newlogin.callback.process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.UserAccount;
import com.zennorix.huijiao.login.LoginStateHolder;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.constant.PageTypeConstant;
import com.zennorix.huijiao.newlogin.helper.LoginErrorHandler;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginResult;
import com.zennorix.huijiao.service.Push.PushUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;

public class LoginResultProcessor {

    /**
     * content is the raw JSON response. userName and areaCode are saved only when userName is not
     * blank. Always returns true.
     */
    public static boolean afterLoginSuccessProcess(String tag, String pageType, int pageSource, String content, String userName, String areaCode) {
        LogUtils.i(tag, "afterLoginSuccessProcess response:" + content);

        LogUtils.d("test_thread_run","thread name 1:"+ Thread.currentThread().getName());

        JSONObject responseObject = JSON.parseObject(content);
        String resule = responseObject.getString("result");
        // Only the exact string "success" takes the success branch; any other result shows the
        // fail dialog.
        if ("success".equals(resule)) {
            // login_src is the page source plus one; for example, source 2 is recorded as "3".
            RecordAgent.recordRealTime("LOGIN",
                    "login_step", "login_end",
                    "login_ret", "0",
                    "login_src", String.valueOf(pageSource + 1));

            UserAccount ua = LoginUtil.saveUserAccount(responseObject);

            String accessToken = ua.getAccessToken();

            PushUtil.getAllKindsOfNoticeCount();
            // A success response without an access token is still treated as a failed login: a
            // toast, then a dismiss, and the login state is left unchanged.
            if (StringUtils.isBlank(accessToken)) {
                LoginUtil.sendUiChangeEvent(pageType, "showToast", "登陆失败", null);
                LoginUtil.sendUiChangeEvent(pageType, "dismissLoginProgressView", null, null);
            } else {
                // The login state is set only after a non-blank token is found, before the user
                // name is saved and details are queried.
                LoginStateHolder.setState(1);

                if (StringUtils.isNotBlank(userName)) {
                    LoginUtil.saveUserNameAndAreaCode(userName, areaCode);
                }

                // Only for page source 2: a regShareSwitch of exactly 1 inside the UserAccount
                // object stores the share flag; a missing object, a missing value or any other
                // number clears it to an empty string.
                if (pageSource == 2) {
                    JSONObject data = responseObject.getJSONObject("UserAccount");
                    Integer regShareSwitch = data == null ? null : data.getInteger("regShareSwitch");
                    if (regShareSwitch != null && regShareSwitch == 1) {
                        ContextUtil.setStringConfig("loginweiboneedshare", "loginweiboneedshare");
                    } else {
                        ContextUtil.setStringConfig("loginweiboneedshare", "");
                    }
                }

                // User details are queried with the saved account and the same page source, then
                // the user id and login type are reported.
                LoginApi.queryUserDetail(ua, pageSource);
                StatisticsReporter.reportLogin(ua.getUserId());

                reportLoginTypeEvent(pageType, pageSource);
            }
        } else {
            LoginUtil.sendUiChangeEvent(pageType, "dismissLoginProgressView", null, null);
            // The server result is passed as String data, which the handler reads as the error
            // code.
            LoginUtil.sendUiChangeEvent(pageType, "mySingleBtnDialog_login_fail", resule, null);
        }
        return true;
    }

    /**
     * Builds a LoginResult for a failed login. errorCode starts as "-1" and errorMsg as null; only
     * a parsed body whose result starts with "Err" changes them. For a result "Err-X", errorMsg
     * comes from the body, and errorCode becomes "0" if LoginErrorHandler handles it, or "Err-X"
     * if not. The progress view is dismissed and the failure recorded before any parsing.
     */
    public static LoginResult afterLoginFailProcess(String tag, String pageType, int pageSource, String apiType, String content) {
        String errorCode = "-1";
        String errorMsg = null;

        LoginUtil.sendUiChangeEvent(pageType, "dismissLoginProgressView", null, null);

        RecordAgent.recordRealTime("LOGIN",
                "login_step", "login_end",
                "login_ret", "1",
                "login_src", String.valueOf(pageSource + 1));

        // Any exception while parsing or reading, such as a missing result value, is printed and
        // leaves the defaults in the returned LoginResult.
        try {
            if (content != null) {

                JSONObject jsonObject = JSON.parseObject(content);
                if (jsonObject.containsKey("result")) {
                    String result = jsonObject.getString("result");

                    if (result.startsWith("Err")) {

                        errorMsg = jsonObject.getString("errorMsg");

                        LogReporter.uploadRealTimeHaveCommHead("LOGIN_FUN", "step", apiType, "ret", "-1");

                        // A handled error code is reported as "0"
                        boolean success = LoginErrorHandler.handleLoginErrorCode(result, errorMsg);
                        errorCode = success ? "0" : result;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new LoginResult(errorCode, errorMsg);
    }

    /**
     * Success path for password reset. On "success" it saves the account, stores the user name and
     * area code when the name is not blank, and queries user details. Unlike login, it sends no UI
     * event, sets no login state and has no failure branch. It returns true whatever the result.
     */
    public static boolean afterResetPasswordSuccessProcess(String type, JSONObject responseObject, String userName, int pageSource, String areaCode) {
        String resule = responseObject.getString("result");
        if ("success".equals(resule)) {
            UserAccount ua = LoginUtil.saveUserAccount(responseObject);
            if (StringUtils.isNotBlank(userName)) {
                LoginUtil.saveUserNameAndAreaCode(userName, areaCode);
            }

            LoginApi.queryUserDetail(ua, pageSource);
        }
        return true;
    }

    // Maps the login source to the login type used by the statistics event
    private static void reportLoginTypeEvent(String type, int pageSource) {
        // Swaps source codes 1→2, 2→3 and 3→1; any other value passes through unchanged, so source
        // 0 is reported as "0".
        if (pageSource == 1) {
            pageSource = 2;
        } else if (pageSource == 2) {
            pageSource = 3;
        } else if (pageSource == 3) {
            pageSource = 1;
        }
        // An unknown page type maps to an empty statistics code.
        StatisticsReporter.reportTimesEvent(PageTypeConstant.getPageTypeValue(type),
                new String[]{pageSource + "", "1"});
    }


}
