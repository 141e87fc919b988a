/*
 * Connects the share SDK's controller contract to the Tencent Weibo SDK: authorizing the user,
 * restoring a stored token, fetching the user's name and nickname, and posting text or a picture.
 * The token and userInfo fields are the shared state; bind fills token through
 * AuthResultListener.onAuthPassed, which also saves it through host, and loadBindState can reload
 * it from host. share and bindUserInfo use the token while it is valid and otherwise call bind
 * first, continuing from that listener's success callback. Post results arrive in httpCallback,
 * which reports them to the listener stored by the most recent share call.
 */
package com.yy.android.sharesdk.qqweibo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.weibo.android.api.UserAPI;
import com.tencent.weibo.android.api.WeiboAPI;
import com.tencent.weibo.android.component.Authorize;
import com.tencent.weibo.android.component.sso.AuthHelper;
import com.tencent.weibo.android.component.sso.OnAuthListener;
import com.tencent.weibo.android.component.sso.WeiboToken;
import com.tencent.weibo.android.model.AccountModel;
import com.tencent.weibo.android.model.ModelResult;
import com.tencent.weibo.android.network.HttpCallback;
import com.yy.android.sharesdk.AbsSdkController;
import com.yy.android.sharesdk.log.Logger2;
import com.yy.android.sharesdk.model.ShareContent;
import com.yy.android.sharesdk.user.AppConfig;
import com.yy.android.sharesdk.user.AuthListener;
import com.yy.android.sharesdk.user.Token;
import com.yy.android.sharesdk.user.UserInfo2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯微博的SDK控制器实现类。
 */
public class QWeiboSdkController extends AbsSdkController {


    /**
     * Kept so getAuthResultListener can hand out the active authorization listener; replaced on
     * every bind.
     */
    private AuthResultListener authListener;
    private QWeiboToken token;
    private QWeiboUserInfo userInfo;
    /**
     * httpCallback reads this when a result arrives, so the result reaches whichever listener the
     * most recent share call stored.
     */
    private AuthListener callback;

    public QWeiboSdkController(AppConfig config, int sdkType) {
        super(config, sdkType);
    }



    @Override
    public void bind(Activity act, AuthListener listener) {
        if (!checkConfig(listener)) return;

        authListener = new AuthResultListener(act, listener);

        // Registers the listener for the SSO result before starting auth; the app id comes from
        // getAppId and is 0 when the key is not all digits.
        AuthHelper.register(act.getApplicationContext(), getAppId(), getAppSecret(), authListener);
        AuthHelper.auth(act.getApplicationContext(), "");
        // With a null listener this fires no callback; it only replaces the token field with the
        // one host returns, if any.
        loadBindState(null);
    }


    @Override
    public void bindUserInfo(final Activity act, final AuthListener listener) {

        if (!checkConfig(listener)) return;

        String accessToken = getAccessToken();

        UserAPI userAPI = null;
        boolean valid = false;
        // Validity is checked only when an access token exists; getAccessToken returns null unless
        // token is set, so token is not null here.
        if (!TextUtils.isEmpty(accessToken)) {
            AccountModel accountModel = new AccountModel(accessToken);
            userAPI = new UserAPI(accountModel);

            valid = token.isTokenValid();
        }

        if (valid) {
            fetchUserInfo(act, listener, userAPI);
        } else {
            bind(act, new AuthListener() {
                @Override
                public void onCompleteSuc(Token t, UserInfo2 ui, String st) {

                    // Reads the field again because onAuthPassed stores the new token before
                    // calling this listener.
                    String accessToken = getAccessToken();
                    if (accessToken == null) {
                        Logger2.i("QWeiboSdkController", "QWeibo accessToken == null");
                        return;
                    }
                    AccountModel accountModel = new AccountModel(accessToken);
                    UserAPI userAPI = new UserAPI(accountModel);
                    fetchUserInfo(act, listener, userAPI);
                }

                @Override
                public void onFail(int failCode) {
                    if (listener != null) {
                        listener.onFail(failCode);
                    }

                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }

                @Override
                public boolean isGetCode() {
                    return false;
                }
            });
        }
    }


    @Override
    public void loadBindState(AuthListener listener) {
        if (!checkConfig(listener)) return;

        // A cached token is returned without checking expiry, and only when there is a listener to
        // receive it.
        if (token != null && listener != null) {
            listener.onCompleteSuc(token, userInfo, null);
            return;
        }

        Token info =host.obtainToken(getSdkType());

        Logger2.e("QWeiboSdkController"," info = %s ",(info == null));

        if (info != null) {
            token = (QWeiboToken) info;

            if (listener == null ) return;

            // A stored but expired token reports fail code 9, the same code httpCallback sends
            // when the server reports expiry; no stored token reports 21.
            if (token.isTokenValid()){
                listener.onCompleteSuc(token, userInfo, null);
            }  else {
                listener.onFail(9);
            }
        }  else  {
            if (listener != null) {
                listener.onFail(21);
            }

        }
    }

    /**
     * 清除token
     */
    @Override
    public void clearToken(AuthListener listener) {
        // Resets first, so a successful clear reports null token and user info to the listener.
        reset();

        boolean suc = host.clearToken(getSdkType());
        if (suc) {
            listener.onCompleteSuc(token, userInfo, null);
        } else {
            listener.onFail(22);
        }
    }

    /**
     * 分享内容到微博。
     */
    @Override
    public void share(final Activity act, final ShareContent content, AuthListener listener) {
        if (!checkConfig(listener)) return;

        this.callback = listener;

        String accessToken = getAccessToken();
        final String txt = content.getTextContext();
        // The extra field picks the post kind in postWeibo: a network URL, a local file, or
        // otherwise text only.
        final String image = content.extra;
        // A true result from checkContent ends the call before any network work.
        if (checkContent(listener, txt)) return;


        WeiboAPI weiboAPI = null;
        boolean valid = false;
        if (!TextUtils.isEmpty(accessToken)) {
            AccountModel accountModel = new AccountModel(accessToken);
            weiboAPI = new WeiboAPI(accountModel);
            valid = token.isTokenValid();
        }

        // Without a valid token the user is authorized first, and the post continues from the
        // success callback with the newly stored token.
        if (!valid) {
            bind(act, new AuthListener() {
                @Override
                public void onCompleteSuc(Token t, UserInfo2 ui, String st) {
                    String accessToken = getAccessToken();
                    if (TextUtils.isEmpty(accessToken)) {
                        Logger2.i("QWeiboSdkController", " QWeiobo accessToken == null");
                        return;
                    }
                    AccountModel accountModel = new AccountModel(accessToken);
                    WeiboAPI weiboAPI = new WeiboAPI(accountModel);
                    postWeibo(act, txt, image, weiboAPI);
                }

                @Override
                public void onFail(int failCode) {
                    if (listener != null) {
                        listener.onFail(failCode);
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }

                @Override
                public boolean isGetCode() {
                    return false;
                }
            });
        } else {

            postWeibo(act, txt, image, weiboAPI);
        }
    }

    /**
     * Each branch passes httpCallback, so the outcome is reported asynchronously through the
     * listener stored in callback rather than returned.
     */
    private void postWeibo(Activity act, String text, String image, WeiboAPI weiboAPI) {
        if (isNetUrl(image)) {
            // 远程资源，一般特指网络图片资源。
            weiboAPI.addPicUrl(act, text, "json", 0.0, 0.0, image, 0, 0, httpCallback, null, 4);
        } else if (isLocalFile(image)) {
            weiboAPI.addPic(act, text, "json", 0.0, 0.0, image, 0, 0, httpCallback, null, 4);
        } else {
            weiboAPI.addWeibo(act, text, "json", 0.0, 0.0, 0, 0, httpCallback, null, 4);
        }
    }

    @Override
    public boolean isAppInstalled() {
        // Reports true unconditionally; when the Weibo client is missing or mismatched,
        // AuthResultListener falls back to the Authorize activity.
        return true;
    }

    @Override
    public boolean reset() {
        token = null;
        userInfo = null;
        return true;
    }

    /**
     * 微博回调接口
     */
    private HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void onResult(Object object) {

            Logger2.d("QWeiboSdkController", "-- HttpCallback onResult  --");

            // A null result produces no callback at all.
            if (null != object) {
                final ModelResult modelResult = (ModelResult) object;
                // Expiry is checked before success and reported as fail code 9; other failures
                // report 10.
                if (modelResult.isExpires()) {
                    Logger2.d("QWeiboSdkController", " --  HttpCallback expires -- ");
                    // Listener calls are posted through mainHandler rather than made on the thread
                    // that delivered the result.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFail(9);
                            }
                        }
                    });
                    return;
                }

                if (modelResult.isSuccess()) {
                    Logger2.d("QWeiboSdkController", " HttpCallback -- success -- ");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // The server result's text is passed as the third argument.
                                callback.onCompleteSuc(token, userInfo, modelResult.toString());
                            }
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFail(10);
                            }
                        }
                    });
                }
            }
        }
    };

    private void fetchUserInfo(final Activity act, final AuthListener listener, UserAPI userAPI) {


        // Unlike httpCallback, this reports straight to the listener on whatever thread delivers
        // the result; a null result reports nothing.
        userAPI.getUserInfo(act.getApplicationContext(), "json", new HttpCallback() {
            @Override
            public void onResult(Object o) {
                if (o != null) {
                    ModelResult result = (ModelResult) o;
                    if (result != null && result.isSuccess()) {
                        String resultString = result.getObj().toString();

                        Logger2.d(" resultString = %s", resultString);
                        // userInfo is stored before notifying, so later loadBindState calls return
                        // it with the token.
                        userInfo = parseUserInfo(resultString);

                        listener.onCompleteSuc(token, userInfo, null);
                    } else {
                        listener.onFail(19);
                    }
                }
            }
        }, null, 4);


    }


    /**
     * Converts the app key to the numeric id AuthHelper needs: "801234" gives 801234, while an
     * empty or non-digit key such as "key1" logs an error and gives 0.
     */
    private long getAppId() {
        long id = 0l;
        String appKey = getAppKey();
        if (!TextUtils.isEmpty(appKey) && appKey.matches("[0-9]+")) {
            id = Long.parseLong(appKey);
        } else {
            Logger2.e("QWeiboSdkController", "-- appKey error --");
        }
        return id;
    }

    public AuthResultListener getAuthResultListener() {
        return authListener;
    }

    /**
     * Expects a JSON object with a "data" object holding "name" and "nick"; nick becomes the
     * screen name. A missing key or malformed text throws JSONException, so the result is null.
     */
    private QWeiboUserInfo parseUserInfo(String st) {
        QWeiboUserInfo info;

        try {
            JSONObject result = new JSONObject(st);
            JSONObject jsonObject = result.getJSONObject("data");
            String name = jsonObject.getString("name");
            String nick = jsonObject.getString("nick");
            Logger2.d(" name = %s , nick = %s ", name, nick);

            info = new QWeiboUserInfo();
            info.setScreenName(nick);
            info.setName(name);
            return info;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null both when no token is loaded and when its access token is empty, so callers
     * treat both as unauthorized.
     */
    private String getAccessToken() {
        if (token != null && !TextUtils.isEmpty(token.getAccessToken())) {
            return token.getAccessToken();
        } else {
            Logger2.i("QWeiboSdkController", " QWeibo token == null ");
        }
        return null;
    }

    /**
     * 检测腾讯微博配置信息
     */
    private boolean checkConfig(AuthListener listener) {
        // Uses the inherited appKey and appSecret fields; either one empty reports fail code 28
        // and stops the caller.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            if (listener != null) {
                listener.onFail(28);
            }
            return false;
        }
        return true;
    }

    /**
     * Receives the SSO outcome for one bind call, holding the activity used to start the fallback
     * screen and the listener to notify.
     */
    public class AuthResultListener implements OnAuthListener, Serializable {
        Activity act;
        AuthListener listener;

        public AuthResultListener(Activity act, AuthListener listener) {
            this.act = act;
            this.listener = listener;
        }

        @Override
        public void onWeiBoNotInstalled() {
            Logger2.d("QWeiboSdkController", "-- onWeiBoNotInstalled --");
            // Each handler unregisters from AuthHelper first, so a registration lasts for one
            // authorization attempt.
            AuthHelper.unregister(act.getApplicationContext());

            // Falls back to the SDK's Authorize activity, passing the app key and redirect URI;
            // the version mismatch handler below does the same.
            Intent i = new Intent(act, Authorize.class);
            i.putExtra("APP_KEY", getAppKey());
            i.putExtra("REDIRECT_URI", getRedirectUrl());
            act.startActivity(i);
        }

        @Override
        public void onWeiboVersionMisMatch() {
            Logger2.d("QWeiboSdkController", "-- onWeiboVersionMisMatch --");
            AuthHelper.unregister(act.getApplicationContext());

            Intent i = new Intent(act, Authorize.class);
            i.putExtra("APP_KEY", getAppKey());
            i.putExtra("REDIRECT_URI", getRedirectUrl());
            act.startActivity(i);
        }

        @Override
        public void onAuthFail(int result, String err) {
            Logger2.d("QWeiboSdkController", "-- onAuthFail --");

            AuthHelper.unregister(act.getApplicationContext());
            if (listener != null) {
                // The SDK's result and err values are dropped; the listener always gets 23.
                listener.onFail(23);
            }
        }

        @Override
        public void onAuthPassed(String name, WeiboToken tokenParam) {
            Logger2.d("QWeiboSdkController", "--  onAuthPassed --");
            AuthHelper.unregister(act.getApplicationContext());
            // A fresh token replaces any earlier one, built from the SDK token's fields.
            token = new QWeiboToken();
            Logger2.d("QWeiboSdkController", "QWeibo expires_in = %s,openId = %s"
                    , tokenParam.expiresIn, tokenParam.openID);

            token.setAccessToken(tokenParam.accessToken);
            token.setExpiresIn(tokenParam.expiresIn);
            token.setOpenId(tokenParam.openID);
            token.setRefreshToken(tokenParam.refreshToken);
            token.setOmasToken(tokenParam.omasToken);
            token.setOmasKey(tokenParam.omasKey);
            // Authorization time in seconds; isTokenValid measures expiry from it.
            token.setAuthTime(System.currentTimeMillis() / 1000);
            // Saved through host before notifying, so loadBindState can restore it later.
            host.saveToken(token, getSdkType());

            if (listener != null) {
                // userInfo is whatever an earlier fetch left, possibly null; the authorized name
                // goes in the third argument.
                listener.onCompleteSuc(token, userInfo, name);
            }
        }
    }
}
