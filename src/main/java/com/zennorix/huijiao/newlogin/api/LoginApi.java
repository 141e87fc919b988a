/*
 * Builds and posts the login-related HTTP requests: password, SMS and third-party logins, SMS
 * token, sending and checking SMS codes, user detail, and anticode. Each request method picks an
 * endpoint URL, using the HTTPS builder when the flag asks for it. Most of them normalize the area
 * code to digits only, with null becoming "86", and then post form parameters through HttpPoster.
 * The callback they pass is built from the caller's arguments, and password and SMS login give it
 * both the raw and the normalized area code. The QQ, WeChat and Weibo methods check connectivity
 * first, and QQ and WeChat send show or dismiss progress events to the named page.
 */
package com.zennorix.huijiao.newlogin.api;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.UserAccount;
import com.zennorix.huijiao.newlogin.callback.AddOtherPlatformUserCallback;
import com.zennorix.huijiao.newlogin.callback.GetSmsCallback;
import com.zennorix.huijiao.newlogin.callback.GetTokenCallback;
import com.zennorix.huijiao.newlogin.callback.LoginByPwdCallback;
import com.zennorix.huijiao.newlogin.callback.LoginBySmsCallback;
import com.zennorix.huijiao.newlogin.callback.QueryUserDetailCallback;
import com.zennorix.huijiao.newlogin.callback.ValidSmsCallback;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.share.TencentShareHelper;
import com.zennorix.huijiao.utils.share.WeiboShareHelper;
import com.zennorix.huijiao.utils.share.WeixinShare;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class LoginApi {

    /**
     * The callback receives the plain password and the original area code, while the request
     * carries only the hashed password and the digits-only code.
     */
    static public void loginByPwd(@NonNull BaseActivity activity, String mobile, String pwd
            , String areaCode, String authCode, String graphs, boolean isHttps) {
        String url;
        if (isHttps) {
            url = ContextUtil.makeUrlBeforeLoginHttps("loginBiLinUser.html");
        } else {
            url = ContextUtil.makeUrlBeforeLogin("loginBiLinUser.html");
        }
        String stringPwd = pwd;
        // The password is sent as MD5 applied twice, hashing the digest of the first pass again.
        pwd = ContextUtil.MD5(ContextUtil.MD5(pwd));

        String rawAreaCode = areaCode;
        // For example " (+852) " is trimmed to "(+852)" and then stripped of brackets and plus
        // signs, leaving "852".
        if (areaCode != null) {
            areaCode = areaCode.trim();
            //去掉括号、加号，只保存数字
            areaCode = areaCode.replaceAll("\\(|\\)|\\+", "");
        } else {
            areaCode = "86";
        }
        // The request is posted with HIGH priority under the tag "loginByPwd", and setupMark
        // carries the device UUID.
        HttpPoster.post(new LoginByPwdCallback(activity, mobile, stringPwd, rawAreaCode, authCode, graphs, isHttps, areaCode)
                , url, null, false, "loginByPwd", Request.Priority.HIGH
                , "username",mobile, "password", pwd, "areaCode", areaCode, "authcode", authCode, "graphsid", graphs,
                "setupMark", ContextUtil.getDeviceUUID());
    }

    /**
     * 验证码登录接口
     *
     * @param https    是否是https请求
     */
    static public void loginBySms(BaseActivity baseActivity, String mobile, String areaCode, String smsToken, boolean https, String authcode, String graphs, String clientId) {

        String url;
        if (https) {
            url = ContextUtil.makeUrlBeforeLoginHttps("loginBiLinUserBySms.html");
        } else {
            url = ContextUtil.makeUrlBeforeLogin("loginBiLinUserBySms.html");
        }

        String setupMark = ContextUtil.getDeviceUUID();
        String osVersion = ContextUtil.getOSVersion();
        String machineType = ContextUtil.getmachineType();
        String clientType = ContextUtil.getClientType();
        String version = ContextUtil.getAppVersion();
        // The same timestamp is sent as "timestamp" and is used to derive passName, so both values
        // describe one moment.
        long time = System.currentTimeMillis();

        String passName = HuijiaoUtils.getPassName(time, mobile);


        //去掉括号、加号，只保存数字
        String rawAreaCode = areaCode;
        // The same normalization as in loginByPwd: a null area code becomes "86", and "+1" becomes
        // "1".
        if (areaCode != null) {
            areaCode = areaCode.trim();
            areaCode = areaCode.replaceAll("\\(|\\)|\\+", "");
        } else {
            areaCode = "86";
        }

        // This login is posted with LOW priority, and clientId is sent as the "platform"
        // parameter.
        HttpPoster.post(new LoginBySmsCallback(baseActivity, mobile, rawAreaCode, smsToken, https, authcode, graphs, clientId, areaCode)
                , url, null, false, "LoginApi", Request.Priority.LOW, "mobile", mobile, "areaCode", areaCode, "smsToken", smsToken, "version", version, "OSversion", osVersion, "setupMark", setupMark, "platform", clientId, "machineType", machineType, "clientType", clientType, "timestamp", time, "passName", passName, "authcode", authcode, "graphsid", graphs, "imei", ContextUtil.getIMEI());
    }

    /**
     * QQ登录
     */
    public static void loginByQQ(Activity activity, TencentShareHelper.BaseAuthListener baseAuthListener, String pageType) {
        // Only with a connection is the progress view shown before the QQ SDK login starts;
        // otherwise the page is told to dismiss it.
        if(ContextUtil.checkNetworkConnection(true)){
            LoginUtil.sendUiChangeEvent(pageType, "showLoginProgressView", null, null);
            TencentShareHelper.getInstance().tencentLogin(activity, baseAuthListener);
        }else {
            LoginUtil.sendUiChangeEvent(pageType, "dismissLoginProgressView", null, null);
        }
    }

    /**
     * 微信登录
     */
    public static void loginByWechat(String pageType) {
        // WeChat follows the same pattern, showing progress and then starting the WeixinShare
        // login, or dismissing progress when offline.
        if(ContextUtil.checkNetworkConnection(true)){
            LoginUtil.sendUiChangeEvent(pageType, "showLoginProgressView", null, null);
            WeixinShare.getInstance().login();
        }else {
            LoginUtil.sendUiChangeEvent(pageType, "dismissLoginProgressView", null, null);
        }
    }

    public static void loginByWeibo(String pageType, Activity activity, WeiboAuthListener weiboAuthListener) {
        // Weibo sends no UI event in either case, and it does nothing at all when there is no
        // connection.
        if(ContextUtil.checkNetworkConnection(true)){
            WeiboShareHelper.getInstance().auth(activity, weiboAuthListener);
        }
    }

    /**
     * Always uses the plain, non-HTTPS URL; smsType is sent as "type".
     */
    public static void getSmsToken(String mobile, String areaCode, int smsType, String graphs, String authcode) {
        String url = ContextUtil.makeUrlBeforeLogin("getToken.html");
        //去掉括号、加号，只保存数字
        if (areaCode != null) {
            areaCode = areaCode.trim();
            areaCode = areaCode.replaceAll("\\(|\\)|\\+", "");
        } else {
            areaCode = "86";
        }
        HttpPoster.post(new GetTokenCallback(mobile, areaCode, smsType, graphs, authcode), url, null, false, "getSmsTokenRequest", Request.Priority.HIGH, "mobile", mobile, "areaCode", areaCode, "type", smsType, "authcode", graphs, "graphsid", authcode);
    }

    public static void getSms(String mobile, String areaCode, String smsToken, int pageSource) {
        String url = ContextUtil.makeUrlBeforeLogin("sendSms.html");
        //去掉括号、加号，只保存数字
        if (areaCode != null) {
            areaCode = areaCode.trim();
            areaCode = areaCode.replaceAll("\\(|\\)|\\+", "");
        } else {
            areaCode = "86";
        }
        // The token from getSmsToken is sent as "token", and pageSource as "type".
        HttpPoster.post(new GetSmsCallback(mobile, areaCode, smsToken, pageSource), url, null, false, "getSms", Request.Priority.HIGH, "mobile", mobile, "areaCode", areaCode, "token", smsToken, "type", pageSource);
    }

    public static void validSms(String smsToken, String smsCode, int pageSource, String mobile, String areaCode) {
        String url = ContextUtil.makeUrlBeforeLogin("validSms.html");
        //去掉括号、加号，只保存数字
        if (areaCode != null) {
            areaCode = areaCode.trim();
            areaCode = areaCode.replaceAll("\\(|\\)|\\+", "");
        } else {
            areaCode = "86";
        }
        // The user-entered code is sent under the parameter name "yzm".
        HttpPoster.post(new ValidSmsCallback(smsToken, smsCode, pageSource, mobile, areaCode), url, null, false, "validSms", Request.Priority.HIGH, "mobile", mobile, "areaCode", areaCode, "token", smsToken, "yzm", smsCode, "type", pageSource);
    }

    public static void addOtherPlatformUser(String nickName, final String sex, final String isUpdate, String graphs, String authCode, final int accountType, final boolean https, final String authToken, final String unionId, final String expiredTime, final String openId, String platform) {
        // When offline this returns before any progress event or request.
        if(!ContextUtil.checkNetworkConnection(true)){
            return;
        }
        // The page type is whatever the foreground page last set, as AboardPwdLoginActivity does
        // in onResume; an empty value sends no progress event.
        String pageType = LoginPageState.getInstance().getPageType();
        if(StringUtils.isNotEmpty(pageType)) {
            LoginUtil.sendUiChangeEvent(pageType, "showLoginProgressView", null, null);
        }

        String url;
        if (https) {
            url = ContextUtil.makeUrlBeforeLoginHttps("addOtherPlatfromUser.html");
        } else {
            url = ContextUtil.makeUrlBeforeLogin("addOtherPlatfromUser.html");
        }

        String setupMark = ContextUtil.getDeviceUUID();
        String osVersion = ContextUtil.getOSVersion();
        String machineType = ContextUtil.getmachineType();
        String clientType = ContextUtil.getClientType();
        String version = ContextUtil.getAppVersion();
        String upgrade = "0";
        String accountTypeAlis = "";
        // Account type codes 1, 2 and 3 map to "QQ", "SINA" and "WEIXIN"; any other value sends an
        // empty accountType.
        if (accountType == 1) {
            accountTypeAlis = "QQ";
        } else if (accountType == 2) {
            accountTypeAlis = "SINA";
        } else if (accountType == 3) {
            accountTypeAlis = "WEIXIN";
        }
        long time = System.currentTimeMillis();
        // Unlike SMS login, passName here is derived from the timestamp and the openId instead of
        // a phone number.
        String passName = HuijiaoUtils.getPassName(time, openId);
        HttpPoster.post(new AddOtherPlatformUserCallback(nickName, sex, isUpdate, graphs, authCode, accountType, https, authToken, unionId, expiredTime, openId, platform)
                , url, null, false, "addOtherPlatfromUser.html", Request.Priority.HIGH, "clientType", clientType, "version", version, "accountType", accountTypeAlis, "openId", openId, "authToken", authToken, "expiredTime", expiredTime, "unionId", unionId, "setupMark", setupMark, "nickname", nickName, "OSversion", osVersion, "sex", sex, "isUpdate", isUpdate, "platform", platform, "machineType", machineType, "Upgrade", upgrade, "authcode", authCode, "graphsid", graphs, "timestamp", time, "passName", passName, "imei", ContextUtil.getIMEI());
    }


    /**
     * 使用（获取）服务端用户详细信息
     */
    public static void queryUserDetail(UserAccount userAccount, int updateType) {
        // Logs the calling thread's name for debugging before anything else.
        AppLogUtil.debug("test_thread_run", "2 thread name:" + Thread.currentThread().getName());
        // A null account sends no request, so the callback never runs.
        if (userAccount == null) {
            return;
        }

        String url = ContextUtil.makeUrlBeforeLogin("queryUserDetail.html");
        HttpPoster.post(new QueryUserDetailCallback(updateType), url, null, false, "LoginApi", Request.Priority.LOW, "userId", userAccount.getUserId());
    }

    public static void getAnticode(ResultCallback<String> resultCallback) {
        String url = ContextUtil.makeUrlAfterLogin("getAnticode.do");
        // Unlike the other requests, this one uses the after-login URL builder and identifies the
        // current user by UserConfig2's stored user id.
        HttpPoster.post(resultCallback, url, null, false, "LoginApi", Request.Priority.NORMAL, "userId", UserConfig2.getMyUserId(), "clientType", "android");
    }

}
