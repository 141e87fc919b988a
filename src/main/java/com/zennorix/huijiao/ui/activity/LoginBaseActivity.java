/*
 * Drives sign-in for phone accounts and for Weibo, QQ and WEIXIN accounts, then hands the user on
 * to the main screen or to registration. Phone logins go through loginBiLinUser. Third-party
 * logins get tokens and profile data from SDK listeners, which post to the handler, and the
 * handler calls addOtherPlatformUser. Every successful login runs afterLoginSuccess or
 * loginAfterAddUser, then saveUserAccount and queryUserDetail, which picks the next screen. The
 * fields openId, the per-platform tokens, loginType and the shared progress dialog carry state
 * between these async steps. They must be set before the request that reads them.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserAccount;
import com.zennorix.huijiao.bean.UserSetting;
import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;
import com.zennorix.huijiao.login.FragmentIdentifyCode;
import com.zennorix.huijiao.login.LoginStateHolder;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.service.Push.PushUtil;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.ui.maintabs.MainDialogManager;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.CryptUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.ThirdPartyUserInfo;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.CrashReportUtil;
import com.zennorix.huijiao.utils.ZmxyHelper;
import com.zennorix.huijiao.utils.share.TencentShareHelper;
import com.zennorix.huijiao.utils.share.TokenStore;
import com.zennorix.huijiao.utils.share.UserInfoCache;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.ResponseCallback;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.support.sdk.sina.WeiboUserInfoCallback;
import com.zennorix.support.sdk.sina.WeiboUserInfoRequest;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses supply the real screen through getHostActivity. showIdentifyCode casts that activity
 * to IdentifyCodeListener, so it must implement that interface. This class does, so returning this
 * works.
 */
public abstract class LoginBaseActivity extends BaseActivity implements FragmentIdentifyCode.IdentifyCodeListener {
    /**
     * Static and overwritten by each constructor call, so it holds the handler of the most
     * recently constructed instance, not of every instance.
     */
    public static Handler sharedHandler;

    /**
     * Field initializers run before the constructor body, so handler is already created when it is
     * copied into sharedHandler here.
     */
    public LoginBaseActivity() {
        sharedHandler = this.handler;
    }

    /**
     * One AccountManager instance shared by all login screens. saveUserAccount adds each newly
     * logged-in account to it.
     */
    private static final AccountManager accountManager = AccountManager.getInstance();

    /**
     * Bound to the looper of the thread that constructs the activity. SDK callbacks post message
     * codes here, so the login steps that follow run on that thread. Codes 101 and 102 carry a
     * profile JSON string in obj. Code 105 carries WEIXIN data in the message Bundle.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Weibo profile ready: cache the raw string so goToRegister can pass it on, then
                // log in as type 2.
                case 101:
                    showLoginProgress();
                    String wbUserInfoStr = (String) msg.obj;
                    AppLogUtil.i("LoginBaseActivity", "SinaUserInfo for login:" + wbUserInfoStr);
                    UserInfoCache.getInstance().setWbUserInfoStr(wbUserInfoStr);
                    loginWithSinaUserInfo(wbUserInfoStr);
                    break;
                // QQ profile ready: cache the raw string for goToRegister, then parse it and log
                // in as type 1.
                case 102:
                    DebugConfig.devMode = true;
                    showLoginProgress();
                    String qqUserInfoStr = (String) msg.obj;
                    AppLogUtil.i("LoginBaseActivity", "TencentInfo for login:" + qqUserInfoStr);
                    UserInfoCache.getInstance().setQqUserInfoStr(qqUserInfoStr);
                    loginWithQqUserInfo(qqUserInfoStr);
                    break;
                // 103 and 104 only toggle the progress dialog. The QQ SDK's error and cancel
                // callbacks send 104 so the spinner does not stay up.
                case 103:
                    showLoginProgress();
                    break;
                case 104:
                    dismissLoginProgress();
                    break;
                // WEIXIN data arrives in the Bundle, and openid is stored too.
                // addOtherPlatformUser with type 3 reads weixinToken, weixinUnionId,
                // weixinExpiredTime and openId from the fields set just above.
                case 105:
                    String nick = msg.getData().getString("nickname");
                    String sex = msg.getData().getString("sex");
                    weixinToken = msg.getData().getString("WEIXINtoken");
                    weixinUnionId = msg.getData().getString("WEIXINUnionId");
                    weixinExpiredTime = msg.getData().getString("WEIXINexpiredTime");
                    openId = msg.getData().getString("openid");
                    addOtherPlatformUser(nick, sex, "0", null, null, 3, true);
                    break;
            }
        }
    };

    /**
     * Builds the single dialog that every login step shows and hides. It uses hostActivity, so
     * onCreate must set hostActivity before calling this.
     */
    private void initLoginProgressDialog() {
        loginProgressDialog = new ProgressDialog(hostActivity);
        loginProgressDialog.setCanceledOnTouchOutside(false);
        // Returning true consumes every key event, including Back, so the user cannot dismiss the
        // dialog while a request is running.
        loginProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int arg1,
                                 KeyEvent arg2) {
                return true;
            }
        });

        loginProgressDialog.setMessage("正在登录，请稍候....");
        loginProgressDialog.setCancelable(false);
        // The dialog has never been shown at this point, so this only leaves it hidden until
        // showLoginProgress.
        loginProgressDialog.dismiss();
    }

    /**
     * Shared by every request path. onDestroy sets it to null, which is why showLoginProgress and
     * dismissLoginProgress check for null.
     */
    private ProgressDialog loginProgressDialog;

    /**
     * The activity that dialogs, intents and the identify-code listener are built on, taken from
     * getHostActivity in onCreate.
     */
    protected Activity hostActivity;

    protected abstract Activity getHostActivity();

    /**
     * Static, so it keeps the last type passed to addOtherPlatformUser across instances: 1 QQ, 2
     * Weibo, 3 WEIXIN.
     */
    public static int loginType;
    /**
     * One slot for all platforms. It is filled by the QQ token, the Weibo uid or the WEIXIN
     * openid, and the next addOtherPlatformUser sends whichever was written last.
     */
    private String openId;
    private String sinaToken;
    private String sinaExpiresIn;
    /**
     * Human-readable expiry of the Weibo token, formatted in SinaAuthListener.onComplete as
     * yyyy/MM/dd HH:mm:ss.
     */
    protected String sinaExpireTime;
    private String qqAccessToken;
    private String qqExpiresIn;
    private String weixinToken;
    private String weixinExpiredTime;
    private String weixinUnionId;
    /**
     * Static Weibo token. requestSinaUserInfo reads it, so SinaAuthListener must set it first.
     */
    public static Oauth2AccessToken sinaAccessToken;
    protected SharedPreferences sharedPreferences;
    /**
     * Channel meta value from the app manifest. It is sent as the platform parameter of
     * third-party logins.
     */
    private String umengChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because initLoginProgressDialog builds its dialog on hostActivity.
        hostActivity = getHostActivity();
        sharedPreferences = ContextUtil.getSP();
        umengChannel = ContextUtil.getMetaValue("UMENG_CHANNEL");
        initLoginProgressDialog();
    }

    @Nullable
    private FragmentIdentifyCode identifyCodeFragment;

    @Override
    public void onBackPressed() {
        // A visible code prompt takes Back first and is only hidden. Only when it is not visible
        // does Back reach the base behaviour.
        if (identifyCodeFragment != null && identifyCodeFragment.isVisible()) {
            closeIdentifyCode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still on screen so the window is not leaked. The null reference then
        // makes later show and dismiss calls from late callbacks do nothing.
        if (null != loginProgressDialog && loginProgressDialog.isShowing()) {
            loginProgressDialog.dismiss();
            loginProgressDialog = null;
        }
    }


    /**
     * 判断是否可以调用腾讯的登陆授权
     */
    private boolean isQqSdkReady() {
        return TencentShareHelper.getInstance().ready();
    }

    /**
     * Does nothing when the QQ SDK reports it is not ready, and no progress is shown then.
     * Otherwise it uses a profile stored earlier for this openId if there is one. If not, it asks
     * the SDK and routes the answer through handler codes 102 and 104.
     */
    private void requestQqUserInfo() {
        if (isQqSdkReady()) {
            showLoginProgress();
            ThirdPartyUserInfo userInfo =
                    ThirdPartyUserInfo.getString(openId, ThirdPartyUserInfo.getPlatformQQ());
            // Cached nickname and sex skip the SDK round trip and go straight to login as type 1.
            if (userInfo != null) {
                addOtherPlatformUser(userInfo.getNickname(), userInfo.getSex(), "0", null, null, 1, true);
            } else {
                // These callbacks only post messages, so the JSON parsing and the network request
                // that follow run on the handler's thread.
                TencentShareHelper.getInstance().updateUserInfo(this, new IUiListener() {
                    @Override
                    public void onError(UiError uiError) {
                        Message error = Message.obtain();
                        error.what = 104;
                        error.obj = "";
                        handler.sendMessage(error);
                    }

                    @Override
                    public void onComplete(Object o) {
                        String response = o.toString();
                        Message msg = Message.obtain();
                        msg.what = 102;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onCancel() {
                        Message cancel = Message.obtain();
                        cancel.what = 104;
                        cancel.obj = "";
                        handler.sendMessage(cancel);
                    }
                });
            }
        }
    }

    /**
     * Receives the QQ authorization result. handleResult starts the rest of the QQ flow. onError
     * and failed report a failed login with login_src 2, which is QQ type 1 plus 1.
     */
    protected class QqLoginListener extends TencentShareHelper.BaseAuthListener {

        @Override
        public void onCancel() {
            super.onCancel();
        }

        @Override
        public void onComplete(Object o) {
            super.onComplete(o);
        }

        @Override
        public void onError(UiError uiError) {
            RecordAgent.recordRealTime("LOGIN", "login_step", "login_end", "login_ret", "1", "login_src",
                    "2");
            super.onError(uiError);
        }

        /**
         * Stores openid, token and expiry in the fields that addOtherPlatformUser reads for type
         * 1. A missing key throws, the exception is printed, and requestQqUserInfo is never
         * called.
         */
        @Override
        protected void handleResult(org.json.JSONObject qqToken) {
            DebugConfig.devMode = false;

            try {
                openId = qqToken.getString("openid");
                qqAccessToken = qqToken.getString("access_token");
                qqExpiresIn = qqToken.getString("expires_in");
                // The token is handed to the SDK only when both values are present. Otherwise
                // requestQqUserInfo still runs on whatever state the SDK already has.
                if (!StringUtils.isEmpty(qqAccessToken) && !StringUtils.isEmpty(openId)) {
                    TencentShareHelper.getInstance().initTokenAndOpenid(qqAccessToken, qqExpiresIn, openId);
                }
                requestQqUserInfo();
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void failed() {
            AppLogUtil.i("LoginBaseActivity", "腾讯回调失败");
            DebugConfig.devMode = false;
            RecordAgent.recordRealTime("LOGIN", "login_step", "login_end", "login_ret", "1", "login_src",
                    "2");
            showToast("腾讯授权异常，换网络再试吧～");
        }

        @Override
        public void canceld() {
            AppLogUtil.i("LoginBaseActivity", "腾讯回调取消");
            DebugConfig.devMode = false;
        }
    }


    /**
     * The uid must be numeric. Long.valueOf throws NumberFormatException on anything else. The
     * result arrives in SinaUserInfoCallback.
     */
    private void requestSinaUserInfo(String mLoginOpenId) {
        new WeiboUserInfoRequest(sinaAccessToken).show(Long.valueOf(mLoginOpenId),
                new SinaUserInfoCallback());
    }

    /**
     * Turns a Weibo authorization into a token and uid, then requests the profile. If any of the
     * three values is missing, nothing further happens and nothing is recorded.
     */
    class SinaAuthListener implements WeiboAuthListener {

        @Override
        public void onCancel() {
            AppLogUtil.e("LoginBaseActivity", "微博认证回调onCancel");
        }

        @Override
        public void onComplete(Bundle values) {
            sinaToken = values.getString("access_token");
            sinaExpiresIn = values.getString("expires_in");
            openId = values.getString("uid");
            // An expired or invalid session is only recorded as a failure with login_src 3. No
            // message is shown and no profile is requested.
            if (null != sinaToken && null != openId && null != sinaExpiresIn) {
                sinaAccessToken = new Oauth2AccessToken(sinaToken, sinaExpiresIn);
                if (sinaAccessToken.isSessionValid()) {
                    sinaExpireTime =
                            new SimpleDateFormat(
                                    "yyyy/MM/dd HH:mm:ss",
                                    Locale.CHINA).format(new Date(sinaAccessToken.getExpiresTime()));
                    // 保存 Token
                    TokenStore.keepAccessToken(hostActivity, sinaAccessToken);
                    requestSinaUserInfo(openId);
                } else {
                    RecordAgent.recordRealTime("LOGIN", "login_step", "login_end", "login_ret", "1",
                            "login_src", "3");
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            showToast("微博授权异常，换网络再试吧～");
            RecordAgent.recordRealTime("LOGIN", "login_step", "login_end", "login_ret", "1", "login_src",
                    "3");
        }
    }


    /**
     * Only a text response moves the login on, by posting code 101 with the raw JSON. Errors are
     * only logged, so the progress dialog is left as it was.
     */
    class SinaUserInfoCallback implements WeiboUserInfoCallback {

        @Override
        public void onComplete(String response) {
            Message msg = Message.obtain();
            msg.what = 101;
            msg.obj = response;
            handler.sendMessage(msg);
        }

        @Override
        public void onComplete4binary(ByteArrayOutputStream responseOS) {
        }

        @Override
        public void onError(WeiboException e) {
            AppLogUtil.e("LoginBaseActivity", "新浪获取用户信息回调onError:" + e);
        }

        @Override
        public void onIOException(IOException e) {
            AppLogUtil.e("LoginBaseActivity", "新浪获取用户信息回调onIOException:" + e);
        }
    }

    /**
     * Registers or logs in a third-party account. type picks the credentials: 2 Weibo, 3 WEIXIN,
     * anything else QQ. openId must already be set by that platform's flow. A -1 result, meaning
     * no parseable Err code, is retried once with retry flipped to false. Err-670 opens the code
     * prompt with every argument saved so checkIdentifyCode can resend them. Other non-zero codes
     * show a failure dialog, and 0 means handleErrorCode already told the user.
     */
    protected void addOtherPlatformUser(final String nickname, final String sex, final String isUp,
                                        final String graphsid, final String vCode, final int type,
                                        final boolean retry) {
        AppLogUtil.i("LoginBaseActivity", "addOtherPlatformUserRequest nick:" + nickname + " loginType:" + type);
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        showLoginProgress();
        loginType = type;
        String url = ContextUtil.makeUrlBeforeLoginHttps("addOtherPlatfromUser.html");
        String deviceId = ContextUtil.getDeviceUUID();
        String osVersion = ContextUtil.getOSVersion();
        String machineText = ContextUtil.getmachineType();
        String clientType = ContextUtil.getClientType();
        String appVersion = ContextUtil.getAppVersion();
        String unionId = "";
        String accountType;
        String accessToken;
        String expiredTime;
        // unionId stays empty for every type except WEIXIN.
        if (type == 2) {
            accountType = "SINA";
            accessToken = sinaToken;
            expiredTime = sinaExpiresIn;
        } else if (type == 3) {
            accountType = "WEIXIN";
            accessToken = weixinToken;
            unionId = weixinUnionId;
            expiredTime = weixinExpiredTime;
        } else {
            accountType = "QQ";
            accessToken = qqAccessToken;
            expiredTime = qqExpiresIn;
        }
        // One timestamp reading is used both for passName and for the timestamp parameter, so the
        // two sent values always match.
        final long timestamp = System.currentTimeMillis();
        String passName = HuijiaoUtils.getPassName(timestamp, openId);
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String str) {
                // A non-blank vCode means this call came from checkIdentifyCode, so the prompt is
                // hidden once the login succeeds.
                if (StringUtils.isNotBlank(vCode)) {
                    closeIdentifyCode();
                }
                AppLogUtil.i("LoginBaseActivity", "addOtherPlatformUserRequest result success");
                return afterLoginSuccess(type, str, "", "");
            }

            @Override
            public boolean onFail(String errorMsg) {
                AppLogUtil.i("LoginBaseActivity", "addOtherPlatformUserRequest result error " + errorMsg);
                ApiResult apiResult = handleLoginError(type, "addOtherPlatformUserRequest", errorMsg);
                // The repeat call passes !retry, which is false, so at most two requests are made.
                // For example: the first -1 retries, the second -1 shows the dialog.
                if (apiResult.getErrorCode().equals("-1")) {
                    if (retry) {
                        addOtherPlatformUser(nickname, sex, isUp, graphsid, vCode, type, !retry);
                    } else {
                        new TipDialog(hostActivity, "提示", "登录失败！", "确定").show();
                    }
                } else if ("Err-670".equals(apiResult.getErrorCode())) {
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("requestMethod", "addOtherPlatfromUser.html");
                    paramsMap.put("nickname", nickname);
                    paramsMap.put("sex", sex);
                    paramsMap.put("isUp", isUp);
                    paramsMap.put("graphsid", graphsid);
                    paramsMap.put("vCode", vCode);
                    paramsMap.put("loginType", "" + type);
                    showIdentifyCode(apiResult.getErrorMsg(), paramsMap);
                } else if (!apiResult.getErrorCode().equals("0")) {
                    new TipDialog(hostActivity, "提示", "登录失败！", "确定").show();
                }
                return true;
            }
        }, url, null, false, "addOtherPlatfromUser.html", Request.Priority.HIGH,
                new Object[]{"clientType", clientType, "version", appVersion, "accountType", accountType,
                        "openId", openId, "authToken", accessToken, "expiredTime", expiredTime, "unionId",
                        unionId, "setupMark", deviceId, "nickname", nickname, "OSversion", osVersion, "sex", sex,
                        "isUpdate", isUp, "platform", umengChannel, "machineType", machineText, "Upgrade", "0",
                        "authcode", vCode, "graphsid", graphsid, "timestamp", timestamp, "passName",
                        passName, "imei", ContextUtil.getIMEI()});
    }

    /**
     * Phone and password login. The password is MD5-hashed twice before sending. Failures follow
     * the same -1 single retry, Err-670 code prompt and failure dialog rules as
     * addOtherPlatformUser. Success goes to afterLoginSuccess with type 0, and the mobile and area
     * are saved for display.
     */
    protected void loginBiLinUser(final String mobile, final String password,
                                  final String areaCode, final String authcode, final String graphsid, final boolean retry) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        showLoginProgress();
        String url = ContextUtil.makeUrlBeforeLoginHttps("loginBiLinUser.html");
        final String md5Pass = ContextUtil.MD5(ContextUtil.MD5(password));

        // 对区号进行处理 (去除括号和加号)
        final String area;
        // Strips spaces, parentheses and plus signs: " (+86) " becomes "86", and "+852" becomes
        // "852". A null code defaults to 86.
        if (areaCode != null) {
            area = areaCode.trim().replaceAll("\\(|\\)|\\+", "");
        } else {
            area = "86"; // 默认的手机区号为86
        }

        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String str) {
                if (StringUtils.isNotBlank(authcode)) {
                    closeIdentifyCode();
                }
                AppLogUtil.i("LoginBaseActivity", "loginBiLinUserRequest result success");
                // Reports the time elapsed since the request started, with "0" for success. onFail
                // reports the ApiResult code instead.
                StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - startTime, "0");
                return afterLoginSuccess(0, str, mobile, area);
            }

            @Override
            public boolean onFail(String errorMsg) {
                // With the inherited foreground flag false, the failure is dropped before any
                // error handling, retry or dialog.
                if (!foreground) {
                    return false;
                }
                AppLogUtil.i("LoginBaseActivity", "loginBiLinUserRequest result error " + errorMsg);
                ApiResult apiResult =
                        handleLoginError(0, "loginBiLinUserRequest",
                                errorMsg);
                String errorCode = apiResult.getErrorCode();
                StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - startTime, errorCode);
                if (errorCode.equals("-1")) {
                    if (retry) {
                        loginBiLinUser(mobile, password, areaCode, authcode, graphsid, !retry);
                    } else {
                        new TipDialog(hostActivity, "提示", "登录失败！", "确定").show();
                    }
                } else if (apiResult.getErrorCode().equals("Err-670")) {
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("requestMethod", "loginBiLinUser.html");
                    paramsMap.put("username", mobile);
                    // The plain password is stored, not md5Pass, because the retry through
                    // checkIdentifyCode calls loginBiLinUser again, which hashes it itself.
                    paramsMap.put("password", password);
                    paramsMap.put("acode", areaCode);
                    paramsMap.put("graphsid", graphsid);
                    showIdentifyCode(apiResult.getErrorMsg(), paramsMap);
                } else if (!apiResult.getErrorCode().equals("0")) {
                    new TipDialog(hostActivity, "提示", "登录失败！", "确定").show();
                }
                return false;
            }
        }, url, null, false, "LoginBaseActivity", Request.Priority.HIGH,
                new Object[]{"username", mobile, "password", md5Pass, "areaCode", area, "authcode", authcode,
                        "graphsid", graphsid, "setupMark", ContextUtil.getDeviceUUID()});
    }

    /**
     * Turns a raw error body into an ApiResult and always dismisses the progress dialog first. The
     * code stays "-1" when the body is null, is not JSON, lacks "result" or has a result not
     * starting with "Err". It is "0" when handleErrorCode dealt with the code, and otherwise it is
     * the raw code such as "Err-670". errorMsg is set only in the Err case.
     */
    private ApiResult handleLoginError(int loginResource, String logApi, String errorMsg) {
        String errorCode = "-1";
        dismissLoginProgress();
        // login_src is the login type plus 1, so phone 0 is reported as 1, QQ 1 as 2, Weibo 2 as 3
        // and WEIXIN 3 as 4.
        RecordAgent.recordRealTime("LOGIN", "login_step", "login_end", "login_ret", "1",
                "login_src", String.valueOf(loginResource + 1));

        String newErrorMsg = null;
        if (errorMsg != null) {
            try {
                com.alibaba.fastjson.JSONObject response = JSON.parseObject(errorMsg);
                if (response.containsKey("result")) {
                    String errorNumber = response.getString("result");
                    if (errorNumber.startsWith("Err")) {
                        newErrorMsg = response.getString("errorMsg");
                        LogReporter.uploadRealTimeHaveCommHead(
                                "LOGIN_FUN", "step", logApi, "ret", "-1");

                        if (handleErrorCode(errorNumber, newErrorMsg)) {
                            errorCode = "0";
                        } else {
                            errorCode = errorNumber;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new ApiResult(errorCode, newErrorMsg);
    }

    /**
     * Handles a login response body. Only result "success" saves the account. A blank access token
     * then counts as a failure shown by a toast, and a present one marks the login state and goes
     * on to queryUserDetail. Always returns true, whatever the outcome.
     */
    private boolean afterLoginSuccess(int loginType, String textResult, String account, String area) {
        AppLogUtil.i("LoginBaseActivity", "afterLoginSuccessProcess");
        com.alibaba.fastjson.JSONObject data = JSON.parseObject(textResult);
        String result = data.getString("result");
        if ("success".equals(result)) {
            RecordAgent.recordRealTime("LOGIN", "login_step", "login_end", "login_ret", "0",
                    "login_src", String.valueOf(loginType + 1));

            // Must come before the token check, because the token is read from the UserAccount
            // that saveUserAccount parses and stores.
            UserAccount userAccount = saveUserAccount(data);
            String accussToken = userAccount.getAccessToken();
            PushUtil.getAllKindsOfNoticeCount();

            if (StringUtils.isBlank(accussToken)) {
                showToast("登陆失败");
                dismissLoginProgress();
            } else {
                LoginStateHolder.setState(1);
                // Only phone logins pass a non-blank account, so third-party logins leave the
                // remembered account and area as they were.
                if (StringUtils.isNotBlank(account)) {
                    // 保存区号和账号到本地
                    sharedPreferences.edit().putString("show_user_account", account)
                            .putString("show_user_area", area).apply();
                }

                // For Weibo logins, a regShareSwitch of 1 stores the "loginweiboneedshare" marker,
                // and any other value clears it to an empty string.
                if (loginType == 2) {
                    if (data.getJSONObject("UserAccount").getInteger("regShareSwitch") == 1) {
                        ContextUtil.getSPEditor().putString("loginweiboneedshare", "loginweiboneedshare")
                                .commit();
                    } else {
                        ContextUtil.getSPEditor().putString("loginweiboneedshare", "").commit();
                    }
                }
                queryUserDetail(userAccount, loginType);
            }
        } else {
            RecordAgent.recordRealTime("LOGIN", "login_step", "login_end", "login_ret", "1",
                    "login_src", "1");
            dismissLoginProgress();
            new TipDialog(hostActivity, "提示", "登录失败！", "确定").show();
        }
        return true;
    }

    /**
     * Empty hook that sendSms calls with the server response and the SMS token once a code has
     * been sent. Subclasses override it to go on to the next step.
     */
    protected void onLoginDataReady(JSONObject data, String smsToken){}

    private void goToMainPage() {
        startMainActivity();
    }

    /**
     * finish removes the login screen, so Back from MainActivity does not return here.
     */
    private void startMainActivity() {
        Intent intent = new Intent(hostActivity, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches the full profile for a freshly saved account and chooses the next screen. A null
     * account or no network returns without dismissing the progress dialog. On success the medals
     * and profile are stored, then HuijiaoUtils.judgeUserMsgPerfect picks MainActivity or
     * RegisterFirstActivity.
     */
    protected void queryUserDetail(final UserAccount userAccount, final int loginType) {
        AppLogUtil.i("LoginBaseActivity", "queryUserDetailRequest account:" + userAccount + " loginType:"
                + loginType);
        if (!ContextUtil.checkNetworkConnection(true))
            return;

        if (userAccount != null) {
            String url = ContextUtil.makeUrlBeforeLogin("queryUserDetail.html");
            HttpPoster.post(new ResponseCallback() {
                @Override
                public boolean onSuccess(String successResult) {
                    AppLogUtil.i("LoginBaseActivity", "queryUserDetailRequest result success " + successResult);
                    try {
                        com.alibaba.fastjson.JSONObject response = JSON.parseObject(successResult);
                        String result = response.getString("result");
                        if ("success".equals(result)) {
                            LogReporter.uploadRealTimeHaveCommHead("LOGIN_FUN", "step", "queryUserDetailRequest",
                                    "ret", 0);
                            boolean isBindMobile = "true".equals(userAccount.getIsBindMobile());

                            // 保存荣誉勋章
                            String medalStr = response.getString("UserMedalList");
                            HonorMedalAndNewUserMarkManager.updateUserMedalInfos(
                                    HonorMedalAndNewUserMarkManager.parseUserMedalArray(medalStr), medalStr);

                            // Must run before judgeUserMsgPerfect, since that check runs after the
                            // new profile is saved and the result decides between the main page
                            // and registration.
                            saveUserInfo(response);

                            if (HuijiaoUtils.judgeUserMsgPerfect()) {
                                goToMainPage();
                                AppLogUtil.d("log_test", "enter welcome.");
                            } else {
                                goToRegister(loginType);
                                AppLogUtil.d("log_test", "enter perfect.");
                            }
                        }

                        // Runs after startActivity and finish as well. dismissLoginProgress
                        // returns early once the activity is finishing.
                        dismissLoginProgress();

                    } catch (JSONException e) {
                        dismissLoginProgress();
                        showToast("用户信息解析错误");
                        AppLogUtil.e("LoginBaseActivity", "queryUserDetailRequest result json parse error", e);
                    }
                    return false;
                }

                @Override
                public boolean onFail(String msg) {
                    AppLogUtil.i("LoginBaseActivity", "queryUserDetailRequest, onFail, response:" + msg);
                    dismissLoginProgress();

                    try {
                        com.alibaba.fastjson.JSONObject response = JSON.parseObject(msg);
                        String result = response.getString("result");

                        // The error number is the text after "Err-". For example, "Err-871" gives
                        // 871 and shows the logout dialog, and 819 opens SMS verification. A
                        // non-numeric tail throws and is caught below.
                        if (!StringUtils.isBlank(result) && result.startsWith("Err-")) {
                            int errCode = Integer.parseInt(result.substring(4, result.length()));
                            String errorStr = response.getString("errorMsg");
                            if (errCode == 819) {
                                UpSMSVerificationActivity.skipTo(LoginBaseActivity.this, errorStr);
                            } else if (errCode == 871) {
                                showCurrentAccountLogout(errorStr);
                            } else if (errCode == 872) {
                                showToast(errorStr);
                            } else {
                                showToast("登录失败:(" + errCode + ")");
                            }
                        }
                    } catch (Exception e) {
                        AppLogUtil.e("LoginBaseActivity", "parse json error", e);
                    }
                    return false;
                }
            }, url, null, false, "LoginBaseActivity", Request.Priority.LOW, "userId",
                    userAccount.getUserId());
        }
    }


    /**
     * Each part of the response is optional. A missing User, UserSetting or DynamicList is passed
     * as null, and a missing totalDynamicNum as 0.
     */
    private void saveUserInfo(com.alibaba.fastjson.JSONObject response) {
        String userJson = response.getString("User");
        AppLogUtil.d("perfect_debug", "user text:" + userJson);
        String userSettingJson = response.getString("UserSetting");
        String dynamicList = response.getString("DynamicList");
        String totalDynamicNumStr = response.getString("totalDynamicNum");

        User user = null;
        UserSetting userSetting = null;
        List<Dynamic> dynamic = null;
        int totalDynamicNum = 0;

        if (userJson != null) {
            user = JSON.parseObject(userJson, User.class);
        }
        if (userSettingJson != null) {
            userSetting = JSON.parseObject(userSettingJson, UserSetting.class);
        }
        if (dynamicList != null) {
            dynamic = JSON.parseArray(dynamicList, Dynamic.class);
        }
        if (totalDynamicNumStr != null) {
            totalDynamicNum = Integer.parseInt(totalDynamicNumStr);
        }
        UserManager.getInstance().saveUserLogin(user, userSetting, dynamic, totalDynamicNum, null);
    }

    /**
     * Passes the cached raw profile of the platform used, type 2 Weibo, 3 WEIXIN or 1 QQ, when one
     * exists. Type 0 passes only loginType.
     */
    private void goToRegister(int loginType) {
        Intent intent = new Intent(hostActivity, RegisterFirstActivity.class);
        if (loginType == 2) {
            if (StringUtils.isNotEmpty(UserInfoCache.getInstance().getWbUserInfoStr())) {
                intent.putExtra("thirdUserInfoForRegister",
                        UserInfoCache.getInstance().getWbUserInfoStr());
            }
        } else if (loginType == 3) {
            if (StringUtils.isNotEmpty(UserInfoCache.getInstance().getWxUserInfoStr())) {
                intent.putExtra("thirdUserInfoForRegister",
                        UserInfoCache.getInstance().getWxUserInfoStr());
            }
        } else if (loginType == 1) {
            if (StringUtils.isNotEmpty(UserInfoCache.getInstance().getQqUserInfoStr())) {
                intent.putExtra("thirdUserInfoForRegister",
                        UserInfoCache.getInstance().getQqUserInfoStr());
            }
        }
        // 传递值
        intent.putExtra("loginType", loginType);
        startActivity(intent);
        finish();
    }

    /**
     * Persists the account from the response's UserAccount object. It is added to the
     * AccountManager, and the user id and token, plain and encrypted with the token as its own
     * key, are written to preferences. Then the per-user guide flags are reset. The response must
     * contain UserAccount, or getJSONObject returns null and toString fails.
     */
    private UserAccount saveUserAccount(com.alibaba.fastjson.JSONObject json) {
        String userAccountStr = json.getJSONObject("UserAccount").toString();
        UserAccount userAccount = JSON.parseObject(userAccountStr, UserAccount.class);
        accountManager.addAccount(userAccount);

        String accussToken = userAccount.getAccessToken();

        String encryptedAccussToken = CryptUtils.genEncodeString(accussToken, accussToken);
        // commit writes synchronously, so the stored user id and token are on disk before this
        // method returns.
        sharedPreferences.edit()
                .putString("CURRENT_USER_USER_ID", "" + userAccount.getUserId())
                .putString("CURRENT_USER_USER_ACCUSSTOKEN", "" + accussToken)
                .putString("CURRENT_USER_ENCRYPT_ACCUSSTOKEN", encryptedAccussToken)
                .putString("CURRENT_USER_ENCRYPT_ACCUSSTOKEN_MARK",
                        "" + accussToken).commit();

        // 重置动态广场新手引导，和标志位
        if (ContextUtil.getBooleanConfig("never_show_dynamic_square_guide"
                + UserConfig2.getMyUserId(), false)) {
            // Per-user flags, keyed by prefix plus user id. A user who chose never to see the
            // square guide keeps it hidden. Everyone else has it switched back on at each login.
            ContextUtil.setBooleanConfig("if_show_dynamic_square_guide"
                    + UserConfig2.getMyUserId(), false);
        } else {
            ContextUtil.setBooleanConfig("if_show_dynamic_square_guide"
                    + UserConfig2.getMyUserId(), true);
        }
        // 重置动态新手引导， 和标志位
        if (ContextUtil.getBooleanConfig("never_show_dynamic_guide" + UserConfig2.getMyUserId(),
                false)) {
            // Same rule for the dynamic guide: hidden only when its never-show flag is set for
            // this user id.
            ContextUtil.setBooleanConfig("if_show_dynamic_guide" + UserConfig2.getMyUserId(),
                    false);
        } else {
            ContextUtil.setBooleanConfig("if_show_dynamic_guide" + UserConfig2.getMyUserId(),
                    true);
        }

        ContextUtil.setBooleanConfig("IS_USER_ACCOUNT_INFO_EXISTS", true);
        CrashReportUtil.recordLoginState();
        // 登录后查询绑定状态
        ZmxyHelper.queryBindState();
        return userAccount;
    }

    /**
     * optString yields "" for missing keys, so a profile without gender is sent as sex "1". Only
     * "f" maps to "0". A parse failure still logs in, with nick and sex left null.
     */
    private void loginWithSinaUserInfo(String onCompleteStr) {
        String sex = null;
        String nick = null;
        try {
            org.json.JSONObject userInfo = new org.json.JSONObject(onCompleteStr);
            nick = userInfo.optString("name");
            String gender = userInfo.optString("gender");
            sex = "f".equals(gender) ? "0" : "1";
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        addOtherPlatformUser(nick, sex, "0", null, null, 2, true);
    }

    /**
     * Unlike the Weibo path, a missing nickname or gender throws. The exception is caught, the
     * progress dialog is dismissed, and no login request is made.
     */
    private void loginWithQqUserInfo(String msg) {
        org.json.JSONObject userInfo;
        String nickname;
        String sex;
        try {
            userInfo = new org.json.JSONObject(msg);
            nickname = userInfo.getString("nickname");
            // The gender "男" maps to sex "1", and every other value to "0".
            sex = "男".equals(userInfo.getString("gender")) ? "1" : "0";
            ThirdPartyUserInfo thirdPartyUserInfo = new ThirdPartyUserInfo();
            thirdPartyUserInfo.setNickname(nickname);
            thirdPartyUserInfo.setSex(sex);
            thirdPartyUserInfo.setOpenid(openId);
            thirdPartyUserInfo.setPlatform(ThirdPartyUserInfo.getPlatformQQ());
            // Stores the parsed profile under this openId, so requestQqUserInfo can skip the SDK
            // call the next time.
            ThirdPartyUserInfo.putString(thirdPartyUserInfo);
            addOtherPlatformUser(nickname, sex, "0", null, null, 1, true);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            dismissLoginProgress();
        }
    }

    /**
     * Both helpers do nothing once the activity is finishing or the dialog has been released in
     * onDestroy. Showing an already visible dialog or hiding a hidden one is skipped.
     */
    private void showLoginProgress() {
        if (isFinishing())
            return;
        if (null != loginProgressDialog && !loginProgressDialog.isShowing()) {
            loginProgressDialog.show();
        }
    }

    private void dismissLoginProgress() {
        if (isFinishing())
            return;
        if (null != loginProgressDialog && loginProgressDialog.isShowing()) {
            loginProgressDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 10 carries WEIXIN credentials as extras and starts a type 3 login. It uses
        // the same extra names that handler case 105 reads from its Bundle.
        if (10 == resultCode) {
            String nickname = data.getStringExtra("nickname");
            String sex = data.getStringExtra("sex");
            weixinToken = data.getStringExtra("WEIXINtoken");
            weixinUnionId = data.getStringExtra("WEIXINUnionId");
            weixinExpiredTime = data.getStringExtra("WEIXINexpiredTime");
            addOtherPlatformUser(nickname, sex, "0", null, null, 3, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Result of handleLoginError. "-1" means no recognised Err code, "0" means already shown to
     * the user, and any other value is the raw server code. errorMsg is null unless the body had
     * an Err code.
     */
    class ApiResult {
        private String errorCode;
        private String errorMsg;

        public ApiResult(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }

    /**
     * Maps a known Err code to a message and shows it. Codes are first mapped to an internal key,
     * which then picks the text. needDismiss is true exactly when the code is one of the eleven
     * listed, so an unlisted code such as Err-670 returns false and the caller handles it.
     */
    private boolean handleErrorCode(String errorCode, String errorMsg) {
        boolean needDismiss = false;
        int errorKey = -1;
        switch (errorCode) {
            case "Err-603":
                errorKey = 3;
                break;
            case "Err-612":
                errorKey = 4;
                break;
            case "Err-615":
                errorKey = 5;
                break;
            case "Err-671":
                errorKey = 6;
                break;
            case "Err-672":
                errorKey = 7;
                break;
            case "Err-803":
                errorKey = 0;
                break;
            case "Err-804":
                errorKey = 1;
                break;
            case "Err-805":
                errorKey = 2;
                break;
            case "Err-812":
                errorKey = 9;
                break;
            case "Err-813":
                errorKey = 10;
                break;
            case "Err-819":
                errorKey = 8;
                break;
        }

        // Keys 1 and 2 keep the server's own message. The other keys replace it with fixed text,
        // except key 8.
        switch (errorKey) {
            case 0:
                errorMsg = "对不起，由于违规使用，你的手机设备已被禁止使用比邻";
                needDismiss = true;
                break;
            case 1:
            case 2:
                needDismiss = true;
                break;
            case 3:
                errorMsg = "账号或密码错误，请重新输入";
                needDismiss = true;
                break;
            case 4:
                errorMsg = "密码错误，请重新输入";
                needDismiss = true;
                break;
            case 5:
                errorMsg = "此号码未绑定！请先使用第三方账号登录后再进行绑定";
                needDismiss = true;
                break;
            case 6:
                errorMsg = "验证码已失效！";
                needDismiss = true;
                break;
            case 7:
                errorMsg = "验证码错误！";
                needDismiss = true;
                break;
            // Err-819 opens SMS verification with the server message. The message is then cleared
            // so the blank check below shows no dialog as well.
            case 8:
                UpSMSVerificationActivity.skipTo(LoginBaseActivity.this, errorMsg);
                errorMsg = "";
                needDismiss = true;
                break;
            case 9:
                errorMsg = "您发送频率过快，请稍候再试";
                needDismiss = true;
                break;
            case 10:
                errorMsg = "短信发送超过每天限制";
                needDismiss = true;
                break;
        }


        // Only a non-blank message is shown. Code errors 6 and 7 appear as a toast, everything
        // else as a dialog. For example, Err-672 gives key 7 and a toast.
        if (needDismiss && StringUtils.isNotBlank(errorMsg)) {
            // 验证码相关错误用 Toast 提示，其余用对话框
            if (errorKey == 6 || errorKey == 7) {
                showToast(errorMsg);
            } else {
                new TipDialog(hostActivity, "提示", errorMsg, "确定").show();
            }
        }
        return needDismiss;
    }

    /**
     * Creates a phone account with an SMS token, using the same double MD5, area normalisation and
     * timestamp-based passName as the login paths. On success the response is passed to
     * loginAfterAddUser. A -1 failure is retried once, and after that a network-failure toast is
     * shown.
     */
    protected void addBiLinUser(final String mobile, final String areaCode, final String password,
                                final String smsToken, final int type, final boolean retry) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        String url = ContextUtil.makeUrlBeforeLoginHttps("addBiLinUser.html");
        String MD5password = ContextUtil.MD5(ContextUtil.MD5(password));

        String deviceId = ContextUtil.getDeviceUUID();
        String osVersion = ContextUtil.getOSVersion();
        String machineText = ContextUtil.getmachineType();
        String clientType = ContextUtil.getClientType();
        String appVersion = ContextUtil.getAppVersion();
        String platform = ContextUtil.getMetaValue("UMENG_CHANNEL");

        final long timestamp = System.currentTimeMillis();
        final String passName = HuijiaoUtils.getPassName(timestamp, mobile);

        final String area;
        if (areaCode != null) {
            area = areaCode.trim().replaceAll("\\(|\\)|\\+", "");
        } else {
            area = "86";
        }

        // The shared dialog keeps this empty message for later showLoginProgress calls until
        // another path sets a new one.
        loginProgressDialog.setMessage("");
        loginProgressDialog.show();
        HttpPoster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String str) {
                dismissLoginProgress();
                // The progress is dismissed before loginAfterAddUser. So while the account is
                // saved and the profile is fetched, no spinner is on screen.
                loginAfterAddUser(com.alibaba.fastjson.JSONObject.parseObject(str), mobile, type, area);
                return false;
            }

            @Override
            public boolean onFail(String errorMsg) {
                AppLogUtil.i("LoginBaseActivity", "addBiLinUserRequest result error " + errorMsg);
                dismissLoginProgress();
                ApiResult apiResult = handleLoginError(type, "addBiLinUserRequest", errorMsg);
                // Unlike the login paths, Err-670 and other unhandled codes show nothing here.
                // Only -1 is retried or shown.
                if (apiResult.getErrorCode().equals("-1")) {
                    if (retry) {
                        addBiLinUser(mobile, areaCode, password, smsToken, type, !retry);
                    } else {
                        showToast("网络请求失败");
                    }
                }
                return false;
            }
        }, url, null, false, "LoginBaseActivity", Request.Priority.LOW,
                new Object[]{"mobile", mobile, "areaCode", area, "smsToken", smsToken, "password",
                        MD5password, "version", appVersion, "OSversion", osVersion, "setupMark", deviceId,
                        "platform", platform, "machineType", machineText, "clientType", clientType, "timestamp",
                        timestamp, "passName", passName, "imei", ContextUtil.getIMEI()});
    }

    /**
     * The first call creates the fragment and adds it to the base root layout. Later calls reuse
     * it, reset it and give it the new parameter map. identifyCodeMethod only reaches the fragment
     * on creation, so later calls keep the first value.
     */
    private void showIdentifyCode(String identifyCodeMethod,final Map<String, String> paramsMap) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (identifyCodeFragment == null) {
            identifyCodeFragment = new FragmentIdentifyCode(
                    (FragmentIdentifyCode.IdentifyCodeListener) hostActivity, identifyCodeMethod);
            transaction.add(R.id.activity_base_root_layout, identifyCodeFragment);
        }
        // reset and setRequestMap run every time, so an earlier code or parameter map never
        // carries over into a new prompt.
        identifyCodeFragment.reset();
        identifyCodeFragment.setRequestMap(paramsMap);
        transaction.show(identifyCodeFragment);
        transaction.commit();
    }

    /**
     * Called by the code prompt with the entered code, a session id and the map saved by
     * showIdentifyCode. It resends the original request named by requestMethod, passing the code
     * as authcode or vCode and the session as graphsid. An empty or null map does nothing.
     */
    @Override
    public void checkIdentifyCode(String identifyCode, String csessionid,final Map<String, String> identifyCodeMap) {
        if (identifyCodeMap != null && identifyCodeMap.size() > 0) {
            String requestMethod = identifyCodeMap.get("requestMethod");
            switch (requestMethod) {
                case "addOtherPlatfromUser.html":
                    addOtherPlatformUser(identifyCodeMap.get("nickname"), identifyCodeMap.get("sex"),
                            identifyCodeMap.get("isUp"), csessionid, identifyCode,
                            Integer.parseInt(identifyCodeMap.get("loginType")), true);
                    break;
                case "loginBiLinUser.html":
                    loginBiLinUser(identifyCodeMap.get("username"),
                            identifyCodeMap.get("password"), identifyCodeMap.get("acode"), identifyCode,
                            csessionid, true);
                    break;
                case "getToken.html":
                    getToken(identifyCodeMap.get("mobile"), identifyCodeMap.get("areaCode"),
                            Integer.parseInt(identifyCodeMap.get("type")), identifyCode, csessionid);
                    break;

            }
        }
    }

    @Override
    public boolean isAfterLoginPage() {
        return false;
    }

    /**
     * Asks for an SMS token for a phone number and, on success, calls sendSms with the returned
     * data. For types 3 and 4 a number already registered stops the flow with a dialog. Known Err
     * codes go to handleErrorCode, Err-670 opens the code prompt, and anything else or a null body
     * shows a failure toast.
     */
    protected void getToken( final String mobile,  final String areaCode,
            final int type, final String authcode,  final String graphsid) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        String url = ContextUtil.makeUrlBeforeLogin("getToken.html");

        net.post(url, null, false, false, new NetCallback() {
            @Override
            public boolean onSuccess(com.alibaba.fastjson.JSONObject successResult) {
                if (StringUtils.isNotBlank(authcode)) {
                    closeIdentifyCode();
                }
                String result = successResult.getString("result");
                if ("success".equals(result)) {
                    LogReporter.uploadRealTimeHaveCommHead("REG_FUN", "step", "getTokenRequest", "ret", 0);
                    // The registered check applies only to types 3 and 4. Other types send the SMS
                    // whether or not the number is registered.
                    if ((type == 3 || type == 4) && "true".equals(successResult.getString("isRegist"))) {
                        new TipDialog(LoginBaseActivity.this, "提示", "该手机号码已经注册比邻，请更换手机号码！", "确定").show();
                    } else {
                        sendSms(mobile, areaCode, successResult.getString("data"), type);
                    }
                }
                return true;
            }

            @Override
            public boolean onFail(com.alibaba.fastjson.JSONObject errorResult) {
                if (errorResult != null) {
                    String errorNumber = errorResult.getString("result");
                    LogReporter.uploadRealTimeHaveCommHead("REG_FUN", "step", "getTokenRequest", "ret", errorNumber);
                    if (errorNumber.startsWith("Err")) {
                        String errorMsg = errorResult.getString("errorMsg");
                        // Err-670 is not in handleErrorCode's table, so it always reaches the
                        // branch below that opens the code prompt.
                        boolean handledError = handleErrorCode(errorNumber, errorMsg);
                        if (!handledError) {
                            String toastMsg = null;
                            if ("Err-670".equals(errorNumber)) {
                                // 显示 图片验证码
                                Map<String, String> paramsMap = new HashMap<>();
                                paramsMap.put("requestMethod", "getToken.html");
                                paramsMap.put("mobile", mobile);
                                paramsMap.put("areaCode", areaCode);
                                paramsMap.put("type", "" + type);
                                showIdentifyCode(errorMsg, paramsMap);
                            } else {
                                toastMsg = "获取验证码失败!";
                            }
                            if (toastMsg != null) {
                                showToast(toastMsg);
                            }
                        }
                    }
                } else {
                    showToast("获取验证码失败!");
                }
                return true;
            }
        }, new Object[]{"mobile", mobile, "areaCode", areaCode, "type", type,
                "authcode" , authcode, "graphsid" , graphsid});

    }

    /**
     * Sends the code using the token from getToken. A success result hands the response and token
     * to onLoginDataReady. Any failure shows the same toast, with the result code logged when
     * there is a body.
     */
    private void sendSms(String mobile, String areaCode, final String smsToken, int type) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        String url = ContextUtil.makeUrlBeforeLogin("sendSms.html");
        net.post(url, null, false, false, new NetCallback() {
            @Override
            public boolean onSuccess(com.alibaba.fastjson.JSONObject successResult) {
                if ("success".equals(successResult.getString("result"))) {
                    LogReporter.uploadRealTimeHaveCommHead("REG_FUN", "step", "sendSmsRequest", "ret", 0);
                    showToast("验证码已发送，请查收");
                    // Only reached when result is "success". A success callback with another
                    // result does nothing.
                    onLoginDataReady(successResult, smsToken);
                }
                return true;
            }

            @Override
            public boolean onFail(com.alibaba.fastjson.JSONObject errorResult) {
                AppLogUtil.i("LoginBaseActivity", "sendSmsRequest result error" + errorResult);
                if (errorResult != null) {
                    LogReporter.uploadRealTimeHaveCommHead("REG_FUN", "step", "sendSmsRequest", "ret",
                            errorResult.getString("result"));
                }
                showToast("获取验证码失败!");
                return false;
            }
        }, new Object[]{"mobile", mobile, "areaCode", areaCode, "token",
                smsToken, "type", type});

    }

    /**
     * Sets a new password, hashed twice with MD5, using an SMS token. On success it logs in
     * through loginAfterAddUser. Unlike the other paths, a failure with a body does not retry.
     * Only a null body, taken as a network failure, is retried once.
     */
    protected void resetPassword(final String username, final String areaCode, final String password,
                                 final String smsToken, final int type, final boolean retry) {
        if (!ContextUtil.checkNetworkConnection(true)) {
            return;
        }
        String url = ContextUtil.makeUrlBeforeLoginHttps("resetPassword.html");
        String md5Password = ContextUtil.MD5(ContextUtil.MD5(password));
        loginProgressDialog.setMessage("重设密码中...");
        loginProgressDialog.show();
        net.post(url, null, false, false, new NetCallback() {
            @Override
            public boolean onSuccess(com.alibaba.fastjson.JSONObject successResult) {
                return loginAfterAddUser(successResult, username, type, areaCode);
            }

            @Override
            public boolean onFail(com.alibaba.fastjson.JSONObject errorResult) {
                AppLogUtil.i("LoginBaseActivity", "resetPasswordRequest result error " + errorResult);
                dismissLoginProgress();
                if (errorResult != null) {
                    showToast("找回密码失败");
                } else if (retry) {
                    resetPassword(username, areaCode, password, smsToken, type, !retry);
                } else {
                    showToast("网络请求失败");
                }
                return true;
            }
        }, new Object[]{"username", username,
                "areaCode", areaCode, "smsToken", smsToken, "password", md5Password});
    }
    /**
     * Continues after account creation or a password reset. On result "success" it runs
     * saveUserAccount and saves account and area in the first task, then dismisses progress and
     * calls queryUserDetail in the second. Other results do nothing. Always returns true.
     */
    protected boolean loginAfterAddUser( final com.alibaba.fastjson.JSONObject json,  final String account,final  int type, final String area) {
        String result = json.getString("result");
        if ("success".equals(result)) {
            // The second task reads pendingUserAccount, which only the first task assigns, so it
            // depends on the first having finished.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    pendingUserAccount = saveUserAccount(json);
                    if (StringUtils.isNotBlank(account)) {
                        sharedPreferences.edit().putString("show_user_account", account)
                                .putString("show_user_area", area).apply();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    dismissLoginProgress();
                    queryUserDetail(pendingUserAccount, type);
                    UserAccount userAccount = pendingUserAccount;
                }
            });
        }
        return true;
    }

    /**
     * Hides the fragment without removing it, so showIdentifyCode can show the same instance
     * again.
     */
    @Override
    public void closeIdentifyCode() {
        if (identifyCodeFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(identifyCodeFragment);
            transaction.commit();
        }
    }

    /**
     * Handoff between the two tasks in loginAfterAddUser. It holds the account most recently saved
     * by that path.
     */
    @Nullable
    private UserAccount pendingUserAccount;

    /**
     * Used for server error 871 in queryUserDetail. Pressing the dialog button logs out through
     * LoginUtil and then closes the dialog.
     */
    public void showCurrentAccountLogout(String msg) {
        final MainDialogManager manager = new MainDialogManager(this);

        manager.showCurrentAccountLogout(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtil.onLogout();
                manager.cancelCurrentDialog();
            }
        });
    }
}
