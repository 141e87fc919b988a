/*
 * Handles the user-detail query made after login. A successful reply is parsed with fastjson. On a
 * "success" result, the medal data goes to HonorMedalAndNewUserMarkManager and the detail is saved
 * through LoginUtil. The user is then routed to the welcome page or the profile-completion page
 * depending on HuijiaoUtils.judgeUserMsgPerfect, with userId in either event. A failure reply is
 * parsed for an Err- code, which is mapped to an SMS-verification page, an account-logout notice
 * or a toast.
 */
package com.zennorix.huijiao.newlogin.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

/**
 * Description: 登陆成功后查询用户详细信息的回调
 *
 */
public class QueryUserDetailCallback extends ResultCallback {

    private int userId;

    public QueryUserDetailCallback(int userId) {
        // Requests a String, so the body is parsed here, where a JSONException can be caught.
        super(String.class);
        this.userId = userId;
    }

    @Override
    protected boolean onSuccess(Object response) {
        return handleSuccess((String) response);
    }

    protected boolean handleSuccess(String response) {
        String TAG = "QueryUserDetailCallback";
        AppLogUtil.i(TAG, "queryUserDetailRequest result success " + response);
        AppLogUtil.d("test_thread_run", "3 thread name:" + Thread.currentThread().getName());
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            String result = jsonObject.getString("result");

            if ("success".equals(result)) {
                LogReporter.uploadRealTimeHaveCommHead("LOGIN_FUN", "step", "queryUserDetailRequest", "ret", 0);

                String userMedalList = jsonObject.getString("UserMedalList");
                // The raw UserMedalList string is passed along with its parsed form.
                HonorMedalAndNewUserMarkManager.updateUserMedalInfos(HonorMedalAndNewUserMarkManager.parseUserMedalArray(userMedalList), userMedalList);
                LoginUtil.saveUserDetail(jsonObject);

                // The completeness check runs after the detail is saved, and it decides which
                // navigation event carries userId.
                if (HuijiaoUtils.judgeUserMsgPerfect()) {
                    LoginUtil.sendUiChangeEvent(getPageType(), "enterWelcomePage", userId, null);
                } else {
                    LoginUtil.sendUiChangeEvent(getPageType(), "enterPerfectUserMsgWithThirdInfo", userId, null);
                }
            }

            // Runs whether or not the result was "success", so a non-success result only hides the
            // progress view.
            LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
        } catch (JSONException e) {
            AppLogUtil.e(TAG, "queryUserDetailRequest result json parse error", e);
            LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
            LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "用户信息解析错误", null);
        }

        // Returns false on both the success and the parse-error paths.
        return false;
    }

    @Override
    protected boolean onFail(String response) {
        AppLogUtil.i("QueryUserDetailCallback", "queryUserDetailRequest, onFail, response:" + response);
        // This dismissal carries the FAIL_TAG_FOR_LOGIN_STEP value, and it runs before the body is
        // examined.
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", "FAIL_TAG_FOR_LOGIN_STEP", null);
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            // A null parse result shows the generic failure toast and stops.
            if (jsonObject == null) {
                LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "登录失败", null);
                return false;
            }
            String result = jsonObject.getString("result");
            // A result that is blank or lacks the Err- prefix ends here without a toast.
            if (StringUtils.isBlank(result) || !result.startsWith("Err-")) {
                return false;
            }

            // 按 "Err-" 之后的错误码分别处理
            int code = Integer.parseInt(result.substring(4, result.length()));
            String errorMsg = jsonObject.getString("errorMsg");
            // Example: "Err-819" gives code 819 and opens the SMS-verification page. "Err-500"
            // gives 500 and a toast reading 登录失败:(500).
            if (code == 819) {
                LoginUtil.sendUiChangeEvent(getPageType(), "skipToUpSMSVerificationActivity", errorMsg, null);
            } else if (code == 871) {
                LoginUtil.sendUiChangeEvent(getPageType(), "showCurrentAccountLogout", errorMsg, null);
            } else if (code == 872) {
                LoginUtil.sendUiChangeEvent(getPageType(), "showToast", errorMsg, null);
            } else {
                LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "登录失败:(" + code + ")", null);
            }
        } catch (Exception e) {
            AppLogUtil.e("QueryUserDetailCallback", "parse json error", e);
        }

        return false;
    }

    /**
     * An empty page type from LoginPageState becomes "", so the events always get a non-null page
     * type.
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
