/*
 * Handles the result of a QQ authorization for login and registers the user with the server
 * through LoginApi.addOtherPlatformUser. handleResult runs on a TaskExecutor task: it reads
 * openid, access_token and expires_in from the result, stores them in the TencentShareHelper
 * singleton, reports the elapsed time and calls completeLogin. completeLogin takes the nickname
 * and sex from the ThirdPartyUserInfo cache for this openId, or fetches the profile with
 * updateUserInfo and caches it in saveUserInfo. The three credential fields are set only by
 * handleResult and read by both later steps, so handleResult must run first. The failure, cancel
 * and error callbacks log, record statistics and send "dismissLoginProgressView" to the page named
 * by getPageType.
 */
package com.zennorix.huijiao.newlogin.thirdparty;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ThirdPartyUserInfo;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.share.TencentShareHelper;
import com.zennorix.huijiao.utils.share.UserInfoCache;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginListener extends TencentShareHelper.BaseAuthListener {
    /**
     * Only null-checked in getChannel and passed to updateUserInfo.
     */
    private Context context;
    /**
     * Written on the TaskExecutor thread in handleResult, then read by completeLogin and
     * saveUserInfo, including from the updateUserInfo callback.
     */
    private String openId;
    private String accessToken;
    private String expiresIn;

    public QqLoginListener(@NonNull Context context) {
        this.context = context;
    }

    @Override
    protected void handleResult(final JSONObject result) {
        // getString throws JSONException when any of the three keys is missing. The task then only
        // logs: completeLogin is not called and no dismiss event is sent.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugConfig.devMode = false;
                try {
                    openId = result.getString("openid");
                    accessToken = result.getString("access_token");
                    expiresIn = result.getString("expires_in");
                    AppLogUtil.i("QQLoginListener", "doComplete openId:" + openId + ", qqExpiredTime:" + expiresIn);
                    // The helper gets the token only when both token and openId are non-empty. An
                    // empty expiresIn is still passed on. completeLogin then does nothing unless
                    // the helper reports ready().
                    if (!StringUtils.isEmpty(accessToken) && !StringUtils.isEmpty(openId)) {
                        TencentShareHelper.getInstance().initTokenAndOpenid(accessToken, expiresIn, openId);
                    }
                    // Elapsed milliseconds since TencentShareHelper.createdAt, tagged "0" for
                    // success. failed() reports the same measure tagged "-1".
                    StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - TencentShareHelper.createdAt, "0");
                    completeLogin();
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppLogUtil.e("QQLoginListener", "doComplete json exp:" + e.getMessage());
                }
            }
        });
    }

    private String getChannel() {
        if (context != null) {
            // The channel comes from the UMENG_CHANNEL meta value through ContextUtil. The context
            // is only tested for null, and a null context gives "".
            return ContextUtil.getMetaValue("UMENG_CHANNEL");
        }
        return "";
    }

    private void completeLogin() {
        // If the helper is not ready, the method returns without any UI event, so the progress
        // view stays as it was.
        if (TencentShareHelper.getInstance().ready()) {
            LoginUtil.sendUiChangeEvent(getPageType(), "showLoginProgressView", null, null);
            // The lookup is keyed by openId and the QQ platform. A hit skips the network fetch,
            // and saveUserInfo fills this cache on a miss.
            ThirdPartyUserInfo userInfo = ThirdPartyUserInfo.getString(openId, ThirdPartyUserInfo.getPlatformQQ());
            if (userInfo != null) {
                // Same argument list as in saveUserInfo, with the nickname and sex taken from the
                // cache. WeiboUserInfoListener passes 2 where this passes 1.
                LoginApi.addOtherPlatformUser(userInfo.getNickname(), userInfo.getSex(), "0", null, null, 1, true, accessToken, "", expiresIn, openId, getChannel());
            } else {
                TencentShareHelper.getInstance().updateUserInfo(context, new IUiListener() {
                    @Override
                    public void onError(UiError uiError) {
                        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
                    }

                    @Override
                    public void onComplete(Object o) {
                        DebugConfig.devMode = true;
                        LoginUtil.sendUiChangeEvent(getPageType(), "showLoginProgressView", null, null);
                        // The raw text goes into UserInfoCache before it is parsed, so it is
                        // cached even when saveUserInfo later fails to parse it.
                        String qqInfo = o.toString();
                        AppLogUtil.i("QQLoginListener", "TencentInfo for login:" + qqInfo);
                        UserInfoCache.getInstance().setQqUserInfoStr(qqInfo);
                        saveUserInfo(qqInfo);
                    }

                    @Override
                    public void onCancel() {
                        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
                    }
                });
            }
        }
    }

    private void saveUserInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing nickname or gender throws here. The profile is then neither cached nor
            // sent to the server, and the progress view is dismissed.
            String nickName = jsonObject.getString("nickname");
            // Only the exact gender value "男" maps to "1", and any other value maps to "0"; for
            // example, "女" gives "0".
            String sex = "男".equals(jsonObject.getString("gender")) ? "1" : "0";
            ThirdPartyUserInfo userInfo = new ThirdPartyUserInfo();
            userInfo.setNickname(nickName);
            userInfo.setSex(sex);
            userInfo.setOpenid(openId);
            userInfo.setPlatform(ThirdPartyUserInfo.getPlatformQQ());
            // Stored so that the next login with the same openId finds it in completeLogin and
            // skips updateUserInfo.
            ThirdPartyUserInfo.putString(userInfo);

            LoginApi.addOtherPlatformUser(nickName, sex, "0", null, null, 1, true, accessToken, "", expiresIn, openId, getChannel());

        } catch (JSONException e) {
            e.printStackTrace();
            AppLogUtil.e("QQLoginListener", e.getMessage());
            LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
        }
    }

    @Override
    public void failed() {
        // Runs on a TaskExecutor task. It records login_ret "1" with login_src "2" (Weibo uses
        // "3"), then shows the toast before dismissing the progress view.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppLogUtil.i("QQLoginListener", "腾讯回调失败");
                DebugConfig.devMode = false;
                RecordAgent.recordRealTime("LOGIN", "login_step", "login_end", "login_ret",
                        "1", "login_src", "2");
                StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - TencentShareHelper.createdAt, "-1");
                LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "腾讯授权异常，换网络再试吧～", null);
                LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
            }
        });
    }

    @Override
    public void canceld() {
        AppLogUtil.i("QQLoginListener", "腾讯回调取消");
        DebugConfig.devMode = false;
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
    }

    @Override
    public void onCancel() {
        AppLogUtil.i("QQLoginListener", "onCancel");
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
        // The base-class handling runs only after the progress view has been dismissed.
        super.onCancel();
    }

    @Override
    public void onComplete(Object o) {
        AppLogUtil.i("QQLoginListener", "onComplete response:" + o);
        super.onComplete(o);
    }

    @Override
    public void onError(UiError uiError) {
        AppLogUtil.i("QQLoginListener", "onError " + uiError.errorCode + "/" + uiError.errorMessage + "/" + uiError.errorDetail);
        RecordAgent.recordRealTime("LOGIN", "login_step", "login_end", "login_ret",
                "1", "login_src", "2");
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
        // Records the same login_ret "1" and login_src "2" as failed(), but shows no toast and
        // reports no elapsed time.
        super.onError(uiError);
    }

    /**
     * Falls back to "" whenever LoginPageState has no page type, so every UI event gets a non-null
     * page string.
     */
    public String getPageType() {
        String pageType = LoginPageState.getInstance().getPageType();
        if (StringUtils.isNotEmpty(pageType)) {
            return pageType;
        }
        return "";
    }
}
