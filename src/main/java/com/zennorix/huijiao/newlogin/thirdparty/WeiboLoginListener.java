/*
 * Handles the Weibo OAuth callbacks for login. onComplete runs on a TaskExecutor task: it reads
 * access_token, expires_in and uid from the bundle and builds an Oauth2AccessToken. A valid
 * session is saved through TokenStore, and then the profile is requested with
 * WeiboUserInfoRequest. That request hands the token, expiry, uid and channel to a new
 * WeiboUserInfoListener, which finishes registration. Elapsed times are measured from startTime.
 * The exception and cancel callbacks dismiss the progress view for the page named by getPageType.
 */
package com.zennorix.huijiao.newlogin.thirdparty;

import android.app.Activity;
import android.os.Bundle;

import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.share.TokenStore;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.support.sdk.sina.WeiboUserInfoRequest;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博登录授权回调处理类
 */
public class WeiboLoginListener implements WeiboAuthListener {
    private String uid;
    private Oauth2AccessToken oauthToken;
    private String accessToken;
    private String expiresIn;

    /**
     * Set when the listener is constructed. For example, a listener created at 1000 ms that
     * completes at 4000 ms reports 3000, tagged "0" on completion and "-1" on exception.
     */
    public long startTime = System.currentTimeMillis();

    /**
     * Passed to TokenStore and only null-checked in getChannel.
     */
    private Activity activity;

    public WeiboLoginListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(final Bundle bundle) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The elapsed time is reported before the bundle is checked, so a bundle with
                // missing fields still counts under "0".
                StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - startTime, "0");
                accessToken = bundle.getString("access_token");
                expiresIn = bundle.getString("expires_in");
                uid = bundle.getString("uid");
                // If any field is missing, the task records a failure, dismisses the progress
                // view and returns.
                if ((accessToken == null) || uid == null || expiresIn == null) {
                    LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
                    RecordAgent.recordRealTime("LOGIN", "login_step", "login_end",
                            "login_ret", "1", "login_src", "3");
                    return;
                }
                // Built from the raw bundle strings; isSessionValid below decides whether they are
                // usable.
                oauthToken = new Oauth2AccessToken(accessToken, expiresIn);
                // Only a valid session is saved and used to fetch the profile. An invalid one is
                // recorded with login_ret "1", a toast is shown and the progress view is dismissed.
                if (oauthToken.isSessionValid()) {

                    // The token is stored before the profile request, so it stays saved even if
                    // that request fails.
                    TokenStore.keepAccessToken(activity, oauthToken);
                    fetchUserInfo(uid);
                } else {
                    LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "微博授权失败，请重试～", null);
                    LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
                    RecordAgent.recordRealTime("LOGIN", "login_step", "login_end",
                            "login_ret", "1", "login_src", "3");
                }
            }
        });
    }

    @Override
    public void onWeiboException(WeiboException e) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a TaskExecutor task. Both this and the invalid-session branch record
                // login_ret "1" with login_src "3".
                StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - startTime, "-1");
                LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "微博授权异常，换网络再试吧～", null);
                LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
                RecordAgent.recordRealTime("LOGIN", "login_step", "login_end",
                        "login_ret", "1", "login_src", "3");

            }
        });
    }

    @Override
    public void onCancel() {
        // Runs on the calling thread and records no statistics or toast.
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
        AppLogUtil.e("WeiboLoginListener", "微博认证回调onCancel");
    }

    public String getPageType() {
        String pageType = LoginPageState.getInstance().getPageType();
        if (StringUtils.isNotEmpty(pageType)) {
            return pageType;
        }
        return "";
    }

    private void fetchUserInfo(String uid) {
        // 获取其他用户信息（需 Oauth2AccessToken）
        WeiboUserInfoRequest userInfoApi = new WeiboUserInfoRequest(oauthToken);
        // uid must parse as a decimal long, because Long.valueOf throws NumberFormatException
        // otherwise. The listener receives the same string credentials read in onComplete.
        userInfoApi.show(Long.valueOf(uid).longValue(), new WeiboUserInfoListener(accessToken, expiresIn, uid, getChannel()));
    }

    private String getChannel() {
        if (activity != null) {
            // The channel comes from ContextUtil's UMENG_CHANNEL meta value. The activity is only
            // tested for null, and a null activity gives "".
            return ContextUtil.getMetaValue("UMENG_CHANNEL");
        }
        return "";
    }
}
