/*
 * Turns a WeChat authorization into a login in two calls to onCompleteSuc: the first brings a
 * WeixinToken, which is stored and used to ask ShareSdk for the WeChat profile with this same
 * listener as the callback; the second brings the WeixinUserInfo, which is combined with the
 * stored token. The token field is the only state shared between the two calls, so a profile that
 * arrives with no stored token is ignored. Failures and cancels send UI events to the login page
 * named by LoginPageState, and the progress view is hidden in both cases.
 */
package com.zennorix.huijiao.newlogin.thirdparty;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yy.android.sharesdk.ShareSdk;
import com.yy.android.sharesdk.user.AuthListener;
import com.yy.android.sharesdk.user.Token;
import com.yy.android.sharesdk.user.UserInfo2;
import com.yy.android.sharesdk.weixin.WeixinToken;
import com.yy.android.sharesdk.weixin.WeixinUserInfo;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.ui.activity.LoginBaseActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.share.UserInfoCache;
import com.zennorix.huijiao.utils.share.WeixinShare;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the WeChat authorization result from WeixinSdkController: the token first, then the
 * WeChat profile, with which the user is registered with the server as a WeChat user (by the old
 * login page when one is open).
 */
public class WeixinLoginListener implements AuthListener {
    private Activity activity;
    /**
     * Set by the first callback and read by the second; it stays set afterwards, so a later
     * profile reuses it.
     */
    private WeixinToken token;

    public WeixinLoginListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleteSuc(Token token, UserInfo2 userInfo, String extra) {
        // The token branch wins whenever a WeixinToken is passed, even if userInfo is also given;
        // the profile branch runs only when it is not.
        if (token instanceof WeixinToken) {
            this.token = (WeixinToken) token;
            // The profile request calls back into onCompleteSuc with the user info; 5 is passed as
            // it stands.
            ShareSdk.INSTANCE.getSnsInfo(5, activity, this);
        } else if (userInfo instanceof WeixinUserInfo && this.token != null) {
            WeixinUserInfo info = (WeixinUserInfo) userInfo;
            try {
                // The cached string is a JSON object of nickname, sex and headimgurl; a
                // JSONException is only logged, and the login still goes on.
                UserInfoCache.getInstance().setWxUserInfoStr(new JSONObject().put("nickname", info.nickname)
                        .put("sex", info.sex).put("headimgurl", info.headImgUrl).toString());
            } catch (JSONException e) {
                AppLogUtil.e("WeixinLoginListener", e.getMessage());
            }
            // Reports the time since WeixinShare.loginStartTime, tagged "0" here, while onFail
            // reports "-1".
            StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - WeixinShare.loginStartTime, "0");
            // WeChat gives 1 for male and 2 for female.
            String sex = info.sex == 2 ? "0" : "1";
            // The sex value above is "0" for WeChat's 2 and "1" for any other value, 0 included.
            // When the old login page's handler is set, it gets the data and the return skips the
            // server call below.
            Handler oldLoginPage = LoginBaseActivity.sharedHandler;
            if (oldLoginPage != null) {
                // The old login pages take the WeChat user in their handler's message 105.
                Message msg = oldLoginPage.obtainMessage(105);
                Bundle data = msg.getData();
                data.putString("nickname", info.nickname);
                data.putString("sex", sex);
                data.putString("WEIXINtoken", this.token.getAccessToken());
                data.putString("WEIXINUnionId", info.unionId);
                data.putString("WEIXINexpiredTime", this.token.getExpiresIn());
                data.putString("openid", this.token.getOpenid());
                oldLoginPage.sendMessage(msg);
                return;
            }
            // With no old login page open, the user is registered directly with the same fields
            // plus the UMENG_CHANNEL meta value; the literal arguments are passed unchanged.
            LoginApi.addOtherPlatformUser(info.nickname, sex, "0", null, null, 3, true,
                    this.token.getAccessToken(), info.unionId, this.token.getExpiresIn(), this.token.getOpenid(),
                    ContextUtil.getMetaValue("UMENG_CHANNEL"));
        }
    }

    @Override
    public void onFail(int code) {
        AppLogUtil.i("WeixinLoginListener", "微信授权失败 " + code);
        StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - WeixinShare.loginStartTime, "-1");
        // 32: the user cancelled in WeChat.
        if (code != 32) {
            // The page type is read again for each event, so the events go to whichever login page
            // is in front at that moment.
            LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "微信授权失败，请重试", null);
        }
        // Runs for every failure code, the cancel code 32 included, so the progress view never
        // stays up.
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
    }

    @Override
    public void onCancel() {
        // Unlike onFail, a cancel reports no statistics and shows no toast.
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
    }

    @Override
    public boolean isGetCode() {
        return false;
    }

    /**
     * A page type that StringUtils.isNotEmpty rejects is returned as "", so callers always get a
     * non-null string.
     */
    public String getPageType() {
        String pageType = LoginPageState.getInstance().getPageType();
        if (StringUtils.isNotEmpty(pageType)) {
            return pageType;
        }
        return "";
    }
}
