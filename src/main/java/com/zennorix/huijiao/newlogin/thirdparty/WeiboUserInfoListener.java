/*
 * Receives the Weibo profile response and registers the user through
 * LoginApi.addOtherPlatformUser, with 2 where QqLoginListener passes 1. The token, expiry, uid and
 * channel come through the constructor, so the listener needs no other state. onComplete runs on a
 * TaskExecutor task, caches the raw profile text in UserInfoCache, then parses the name and
 * gender. An empty response shows a toast, and the IO-error and API-error callbacks only log and
 * dismiss the progress view.
 */
package com.zennorix.huijiao.newlogin.thirdparty;

import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.api.LoginApi;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.share.UserInfoCache;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.support.sdk.sina.WeiboUserInfoCallback;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboUserInfoListener implements WeiboUserInfoCallback {
    private String uid;
    private String accessToken;
    private String expiresIn;
    private String channel;

    /**
     * All four values are fixed at construction. The channel is already resolved by the caller.
     */
    public WeiboUserInfoListener(String accessToken, String expiresIn, String uid, String channel) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.uid = uid;
        this.channel = channel;
    }

    @Override
    public void onComplete(final String info) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // A null or empty response gets a toast and a dismiss, and no registration is
                // attempted.
                if (StringUtils.isNotEmpty(info)) {
                    LoginUtil.sendUiChangeEvent(getPageType(), "showLoginProgressView", null, null);
                    String sinaData = info;
                    // The raw text is logged and cached before parsing, so it is kept even if
                    // parsing fails.
                    AppLogUtil.i("WeiboUserInfoRequestListener", "SinaUserInfo:" + sinaData);
                    UserInfoCache.getInstance().setWbUserInfoStr(sinaData);
                    saveUserInfo(sinaData);
                } else {
                    LoginUtil.sendUiChangeEvent(getPageType(), "showToast", "获取微博信息失败", null);
                    LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
                }

            }
        });
    }

    @Override
    public void onIOException(IOException e) {
        // Runs on the calling thread. This and onError dismiss the progress view without showing
        // any toast.
        AppLogUtil.e("WeiboUserInfoRequestListener", "新浪获取用户信息回调onIOException:" + e);
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
    }

    @Override
    public void onError(WeiboException e) {
        AppLogUtil.e("WeiboUserInfoRequestListener", "新浪获取用户信息回调onError:" + e);
        LoginUtil.sendUiChangeEvent(getPageType(), "dismissLoginProgressView", null, null);
    }

    @Override
    public void onComplete4binary(ByteArrayOutputStream byteArrayOutputStream) {

    }

    public String getPageType() {
        String pageType = LoginPageState.getInstance().getPageType();
        if (StringUtils.isNotEmpty(pageType)) {
            return pageType;
        }
        return "";
    }

    private void saveUserInfo(String data) {
        // These stay null when the JSON cannot be parsed, and registration below still runs with
        // the null values.
        String nickName = null;
        String sex = null;
        try {

            JSONObject jsonObject = new JSONObject(data);
            // optString returns "" for a missing key instead of throwing, unlike the getString
            // calls in the QQ path.
            nickName = jsonObject.optString("name");
            // Only "f" maps to "0", and anything else, including a missing gender, maps to "1";
            // for example, "m" gives "1".
            sex = "f".equals(jsonObject.optString("gender"))?"0":"1";

        } catch (JSONException e) {
            e.printStackTrace();

        }
        // Runs whether or not parsing succeeded, and uses the uid as the openId argument.
        LoginApi.addOtherPlatformUser(nickName, sex, "0", null, null, 2, true, accessToken, "", expiresIn, uid, channel);
    }
}
