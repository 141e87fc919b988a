/*
 * Connects the host app to QQ login and to sharing on QQ and Qzone through the Tencent SDK, and
 * keeps the resulting token and profile. initApp creates the Tencent instance and loads any stored
 * token. bind and bindUserInfo then run the SDK login, whose result arrives through handleOnResult
 * and whichever listener qzoneListener holds at that moment. The token is then saved through host
 * and reported to the AuthListener kept in listener. share picks a QQ or Qzone share by SDK type;
 * each share replaces qzoneListener, so the next activity result goes to that share's caller.
 * Login outcomes are posted to mainHandler before the listener runs.
 */
package com.yy.android.sharesdk.qzone;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.zone.tauth.TencentOpenAPI;
import com.tencent.zone.tauth.bean.OpenId;
import com.tencent.zone.tauth.http.Callback;
import com.yy.android.sharesdk.AbsSdkController;
import com.yy.log.Logger2;
import com.yy.android.sharesdk.model.AuthInfo2;
import com.yy.android.sharesdk.model.ShareContent;
import com.yy.android.sharesdk.user.AppConfig;
import com.yy.android.sharesdk.user.AuthListener;
import com.yy.android.sharesdk.user.Token;
import com.yy.android.sharesdk.user.UserInfo2;
import com.yy.android.sharesdk.http.HttpManager;
import com.yy.android.sharesdk.http.ResultCallback;
import com.yy.android.sharesdk.http.TextRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QZoneV2Controller extends AbsSdkController {

    private Tencent tencent;  /* QQ的对象 */
    private AuthResult authResult;  /* 认证信息 */
    private QqTokenInfo authToken; /* 认证相关Token 信息 */
    private QqUserInfo userInfo; /* 用户信息 */
    /**
     * Callback of the latest bind call; the login listener and AuthResult both report to it, so a
     * second bind before the first finishes takes over the first's result.
     */
    private AuthListener listener;

    /**
     * Formatted by fetchUserInfo with the access token, the app key and the openid, in that order.
     */
    private String userInfoUrl = "https://graph.qq.com/user/get_user_info?access_token=%s&oauth_consumer_key=%s&openid=%s";

    /**
     * Set by the login result or the openid request; fetchUserInfo reads the openid from the token
     * instead.
     */
    private String openId; /* 用户授权Id */
    /**
     * Default listener that only logs. startLogin, shareToQQ and shareToQzone each replace it, and
     * handleOnResult passes results to whichever was assigned last.
     */
    IUiListener qzoneListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            Logger2.debug("QZoneV2Controller", "-- QZone share onComplete --");
        }

        @Override
        public void onError(UiError uiError) {
            if (uiError != null) {
                Logger2.debug("-- QZone share onError | message = %s ,detail = %s-- ", uiError.errorMessage, uiError.errorDetail);
            }
        }

        @Override
        public void onCancel() {
            Logger2.debug("QZoneV2Controller", "-- QZone share onCancel --");
        }
    };

    public QZoneV2Controller(AppConfig appConfig, int sdkType){
        super(appConfig, sdkType);
    }

    @Override
    public void initApp(String appKey, String appSecret, String serverFlag, AuthInfo2 authInfo){
        super.initApp(appKey, appSecret, serverFlag, authInfo);

        // Without an app key or the Tencent classes, no instance is created and tencent stays
        // null, so later login and share calls skip the SDK.
        if (checkPreconditions(null)){
            Logger2.debug("class exist ,  tencnet , appKey = %s, onRecordListener.getContext() = %s ", appKey, host.getContext() == null);
            tencent = Tencent.createInstance(appKey, host.getContext().getApplicationContext());
            //try to get token state
            loadBindState(null);
        }
    }

    @Override
    public boolean isAppInstalled() {
        return isQqInstalled();
    }

    /**
     * start bind operation
     */
    @Override
    public void bind(final Activity activity, final AuthListener listener) {
        Logger2.debug("QZoneV2Controller", " QZoneV2 bind ");
        // A failed check is reported to the given listener directly, with code 28 or 26.
        if (!checkPreconditions(listener)) return;
        this.listener = listener;
        // Fresh handler for login results delivered as an Intent through getAuthResult.
        authResult = new AuthResult();

        // Posted to the calling thread's Looper, so bind must be called from a thread that has
        // one; new Handler() throws otherwise.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Ends a still-valid session first, so the login that follows starts from a
                // signed-out state.
                if(tencent != null && tencent.isSessionValid()){
                    tencent.logout(activity);
                }
                startLogin(activity);
            }
        });
    }

    /**
     * 开始登陆
     */
    private void startLogin(final Activity activity) {

        // Replaced before login so that handleOnResult, on request code 11101, passes the login
        // data to this listener.
        qzoneListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {

                try {
                    Log.e("alex"," tencent.login onComplete ");
                    // getString throws when a key is missing, and the catch below turns that into
                    // a failure.
                    JSONObject response = (JSONObject) new JSONTokener(o.toString()).nextValue();

                    String token = response.getString("access_token");
                    String expires = response.getString("expires_in");
                    openId = response.getString("openid");


                    if(!TextUtils.isEmpty(token)){
                        authToken = new QqTokenInfo();
                        authToken.setAppId(getAppKey());
                        authToken.setAccessToken(token);
                        authToken.setOpenId(openId);
                        // A non-numeric expires_in leaves expiresIn at 0, and such a token fails
                        // isTokenValid.
                        if(expires.matches("[0-9]+")){
                            authToken.setExpiresIn(Long.parseLong(expires));
                        }

                        // Auth time in seconds, the same unit that isTokenValid uses with
                        // expiresIn.
                        authToken.setAuthTime(System.currentTimeMillis()/1000);
                        // Saved before the listener is notified, so a later loadBindState finds
                        // it.
                        host.saveToken(authToken, getSdkType());
                        notifySuccess(listener);

                    }else{
                        notifyFail(listener);
                    }
                }catch (Exception e){
                    notifyFail(listener);
                }


            }

            @Override
            public void onError(UiError uiError) {
                notifyFail(listener);
            }

            @Override
            public void onCancel() {
                notifyCancel(listener);

            }
        };

        if(tencent != null){
            // If tencent is null, the login is never started and listener gets no callback.
            tencent.login(activity, "all",qzoneListener);
        }
    }

    /**
     * start bindUserInfo operation
     */
    @Override
    public void bindUserInfo(Activity activity, final AuthListener listener) {
        if (!checkPreconditions(listener)) return;
        // A missing token, or an empty access token or openId, runs a full login first. The
        // wrapper passes failure and cancel through and on success fetches the profile, so
        // listener receives only the user-info result, not the login result.
        if(authToken == null  || TextUtils.isEmpty(authToken.getAccessToken() ) || TextUtils.isEmpty(authToken.getOpenId())){
            bind(activity, new AuthListener() {
                @Override
                public void onCompleteSuc(Token oToken, UserInfo2 userInfo2, String extraInfo) {
                    fetchUserInfo(listener);
                }

                @Override
                public void onFail(int errCode) {
                    if(listener != null){
                        listener.onFail(errCode);
                    }
                }

                @Override
                public void onCancel() {
                    if(listener != null){
                        listener.onCancel();
                    }
                }

                @Override
                public boolean isGetCode() {
                    return false;
                }
            });
        }else{
            fetchUserInfo(listener);
        }
    }

    @Override
    public void loadBindState(AuthListener listener) {
        if (!checkPreconditions(listener)) return;

        // A valid token already in memory is reported directly; otherwise the stored token is checked.
        if(authToken != null && listener != null && authToken.isTokenValid()){
            listener.onCompleteSuc(authToken, userInfo, null);
            return;
        }
        // Loads the stored token for this SDK type even when listener is null. With a listener, an
        // expired token reports code 9 and no stored token reports 21.
        Token token = host.obtainToken(getSdkType());
        if(token != null){
            authToken = (QqTokenInfo)token;
            if(listener == null) return;
            if(authToken.isTokenValid()){
                listener.onCompleteSuc(authToken, userInfo, null);
            }else{
                listener.onFail(9);
            }
        }else{
            if(listener != null){
                listener.onFail(21);
            }
        }
    }

    @Override
    public void clearToken(AuthListener listener) {
        if (!checkPreconditions(listener)) return;
        // Clears memory, then storage, then the SDK session, and then reports success with all
        // arguments null.
        reset();
        host.clearToken(getSdkType());
        if(tencent != null){
            tencent.logout(host.getContext());
        }
        listener.onCompleteSuc(null, null, null);
    }


    @Override
    public void share(Activity activity, ShareContent shareContent, AuthListener listener) {
        if (!checkPreconditions(listener)) return;
        // Both Tencent activities must be declared in the host manifest; otherwise the share fails
        // with code 29.
        if(!isConfigManifest()){
            listener.onFail(29);
            return;
        }

        // SDK type 6 shares to QQ and type 8 to Qzone; any other type returns without calling
        // listener.
        if(getSdkType() == 6){
            shareToQQ(activity, shareContent.getTitle(), shareContent.getTextContext(), shareContent.imageUrl,
                    shareContent.getTargetUrl(), shareContent.reqType, listener);
        }else if(getSdkType() == 8){
            shareToQzone(activity, shareContent.getTitle(), shareContent.getTextContext(), shareContent.imageUrl,
                    shareContent.getTargetUrl(), listener);
        }
    }

    @Override
    public boolean reset() {
        // Clears only in-memory state; clearToken also removes the stored token.
        authToken = null;
        userInfo = null;
        return true;
    }

    /**
     * QQ 的认证结果处理
     */
    public class AuthResult{
        /**
         * Handles a login result delivered as an Intent: reads the token fields from its extras,
         * fails on an error key, and otherwise saves a new token before resolving the openId. data
         * and its extras must be non-null.
         */
        public void msgReceive(Intent data){
            Bundle b = data.getExtras();
            String raw = b.getString("raw");
            String token = b.getString("access_token");
            String expires = b.getString("expires_in");
            String errCode = b.getString("error");
            String errMsg = b.getString("error_description");
            String qqNum = b.getString("qq_num");
            Logger2.info("QZoneV2Controller", String.format("expires_in:%s,qqNum:%s", expires,qqNum));
            // Any non-empty error value ends the flow with notifyFail before a token is built.
            if(!TextUtils.isEmpty(errCode)){
                Logger2.info("QZoneV2Controller", String.format("error:%s,description:%s", errCode, errMsg));
                notifyFail(listener);
                return;
            }
            authToken = new QqTokenInfo();
            authToken.setAppId(getAppKey());
            authToken.setAccessToken(token);
            // A missing or non-numeric expires_in keeps expiresIn at 0.
            if(expires != null && expires.matches("[0-9]+")){
                authToken.setExpiresIn(Long.parseLong(expires));
            }
            authToken.setQqNum(qqNum);
            authToken.setAuthTime(System.currentTimeMillis()/1000);
            // The token is saved without an openId at this point; handleOpenIdResult saves it
            // again once the openid request returns.
            host.saveToken(authToken, getSdkType());
            // With no qq_num the method stops after saving, and listener gets no callback.
            if(TextUtils.isEmpty(qqNum)) return;
            requestOpenId(token);

        }

        /**
         * A null token skips the request, and the flow ends without a callback.
         */
        private void requestOpenId(String token){
            if (token != null) {
                // The three callbacks go to the success, failure and cancel handlers below.
                TencentOpenAPI.openid(token, new Callback() {

                    @Override
                    public void onSuccess(Object object) {
                        handleOpenIdResult(object);
                    }

                    @Override
                    public void onFail(int statusCode, String body) {
                        handleOpenIdFail();
                    }

                    @Override
                    public void onCancel(int statusCode) {
                        handleOpenIdCancel();
                    }

                });
            }
        }

        private void handleOpenIdCancel(){
            notifyCancel(listener);
        }

        /**
         * Only an OpenId result is handled; any other object ends without a callback. The openid
         * is stored in both the field and the token, and the token is saved again before success
         * is posted.
         */
        private void handleOpenIdResult(Object object){
            if (object instanceof OpenId) {
                openId = ((OpenId) object).getOpenId();
                Logger2.info(" QZone V2 openId = %s", openId);
                if(authToken != null){
                    authToken.setOpenId(openId);
                }
                host.saveToken(authToken, getSdkType());
                notifySuccess(listener);
            }
        }

        /**
         * Posts code 23, which differs from the code 16 that notifyFail uses.
         */
        private void handleOpenIdFail(){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(listener != null){
                        listener.onFail(23);
                    }
                }
            });
        }
    }


    /**
     * 获取认证等相关结果
     */
    public AuthResult getAuthResult(){
        return authResult;
    }

    /**
     * Must be forwarded from the host activity's onActivityResult; data goes to whichever
     * qzoneListener the latest login or share assigned.
     */
    public void handleOnResult(int requestCode, int resultCode, Intent data){
        // QQ and Qzone share request codes
        if (requestCode == 10103 || requestCode == 10104){
            Tencent.onActivityResultData(requestCode, resultCode, data, qzoneListener);
        }
        // login request code
        if(requestCode == 11101 && tencent != null){
            tencent.handleLoginData(data, qzoneListener);
        }
    }

    /**
     * 分享信息到QQ
     */
    private void shareToQQ(final Activity activity, final String title, final String summary, String cover,
                           final String targetUrl, final int reqType, final AuthListener listener){
        // The Bundle is built before the null check, so a null tencent returns after logging and
        // listener is never called.
        final Bundle params = new Bundle();
        params.putInt("req_type", reqType);
        params.putString("title", title);
        params.putString("summary",  summary);
        params.putString("targetUrl", targetUrl);
        // A network cover goes in imageUrl, a local file in imageLocalUrl, and any other value
        // adds no image.
        if(isNetUrl(cover)){
            params.putString("imageUrl", cover);
        }else if(isLocalFile(cover)){
            params.putString("imageLocalUrl", cover);
        }
        if (tencent == null) {
            Logger2.error("QZoneV2Controller", " tencent == null ");
            return;
        }
        // The share call runs on the SDK's main-thread handler.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tencent != null) {
                    // Replacing qzoneListener here sends the share's activity result, through
                    // handleOnResult, to this caller. Success passes the current token and user
                    // info with an empty extra, and errors report code 10.
                    qzoneListener = new IUiListener() {
                        @Override
                        public void onComplete(Object object) {
                            Logger2.debug("QZoneV2Controller", "-- QZone share onComplete --");
                            listener.onCompleteSuc(authToken, userInfo, "");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            if (uiError != null) {
                                Logger2.debug("-- QZone share onError | message = %s ,detail = %s-- ", uiError.errorMessage, uiError.errorDetail);
                            }
                            listener.onFail(10);
                        }

                        @Override
                        public void onCancel() {
                            listener.onCancel();
                            Logger2.debug("QZoneV2Controller", "-- QZone share onCancel --");
                        }
                    };
                    tencent.shareToQQ(activity, params, qzoneListener);
                }



            }
        });
    }

    /**
     * 分享信息到QQ的 空间
     */
    private void shareToQzone(final Activity activity, final String title, final String summary, String cover, final String targetUrl,final AuthListener listener){
        final Bundle params = new Bundle();
        // The Qzone share uses a fixed req_type of 0, while shareToQQ takes it from the content.
        params.putInt("req_type", 0);
        params.putString("title", title);
        params.putString("summary",  summary);
        params.putString("targetUrl", targetUrl);
        // The cover is wrapped as a one-entry list under imageUrl without the network or
        // local-file check used for QQ, so a null cover becomes a list holding null.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(cover);
        params.putStringArrayList("imageUrl", imageUrls);
        if (tencent == null) {
            Logger2.error("QZoneV2Controller", " tencent == null ");
            return;
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tencent != null) {

                    // Same mapping as shareToQQ: success with the current token and user info,
                    // errors as code 10, and cancel passed through.
                    qzoneListener = new IUiListener() {
                        @Override
                        public void onComplete(Object object) {
                            Logger2.debug("QZoneV2Controller", "-- QZone share onComplete --");
                            listener.onCompleteSuc(authToken, userInfo, "");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            if (uiError != null) {
                                Logger2.debug("-- QZone share onError | message = %s ,detail = %s-- ", uiError.errorMessage, uiError.errorDetail);
                            }
                            listener.onFail(10);
                        }

                        @Override
                        public void onCancel() {
                            listener.onCancel();
                            Logger2.debug("QZoneV2Controller", "-- QZone share onCancel --");
                        }
                    };
                    tencent.shareToQzone(activity, params, qzoneListener);
                }


            }
        });
    }


    /**
     * 拉取用户信息
     */
    private void fetchUserInfo(final AuthListener listener){
        // authToken must be non-null here. An empty access token or openId fails at once with code
        // 21, with no request sent.
        String token = authToken.getAccessToken();
        String openId = authToken.getOpenId();
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(openId)) {
            listener.onFail(21);
            return;
        }
        // The token variable is reused for the request URL; for example, token abc, app key k and
        // openid o give ...?access_token=abc&oauth_consumer_key=k&openid=o.
        token = String.format(userInfoUrl, token, getAppKey(), openId);


        TextRequest request = new TextRequest(token, "GET", 4, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                // A null body, unparsable JSON and a request error all report code 16.
                if(o == null ) {
                    if(listener != null){
                        listener.onFail(16);
                    }
                }else{
                    String content = o.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String nick = jsonObject.optString("nickname");
                        String gender = jsonObject.optString("gender");
                        String portrait = jsonObject.optString("figureurl_qq_2");

                        QqUserInfo qqUserInfo = new QqUserInfo();
                        qqUserInfo.setFigureUrl(portrait);
                        qqUserInfo.setNick(nick);
                        // Gender is 1 when the text contains 男 and 2 for anything else, including
                        // a missing field, which optString turns into an empty string.
                        if(gender.contains("男")){
                            qqUserInfo.setGender(1);
                        }else{
                            qqUserInfo.setGender(2);
                        }
                        // Cached so that later success callbacks, such as notifySuccess and the
                        // share results, include it; this callback itself passes a null token.
                        userInfo = qqUserInfo;
                        if(listener != null){
                            listener.onCompleteSuc(null, qqUserInfo, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(listener != null){
                            listener.onFail(16);
                        }
                    }
                }
            }
            @Override
            public void onError(Object error) {
                if(listener != null){
                    listener.onFail(16);
                }
            }

        });

        // Only queues the request; the result comes back through the callback above.
        HttpManager.getInstance().addImmediateReq(request);
    }

    /**
     * Each of these helpers posts to mainHandler, and the null check on listener happens when the
     * Runnable runs.
     */
    private void notifyCancel(final AuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Every failure routed here uses code 16.
     */
    private void notifyFail(final AuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFail(16);
                }
            }
        });

    }


    /**
     * authToken and userInfo are read when the Runnable runs, not when it is posted.
     */
    private void notifySuccess(final AuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCompleteSuc(authToken, userInfo, null);
                }
            }
        });
    }


    /**
     * True only when both SDK classes can be loaded; a missing class is caught and gives false.
     */
    private boolean isSdkAvailable(){
        boolean result = false;
        try {
            Class tencentClass = Class.forName("com.tencent.tauth.Tencent");
            Class uiListenerClass = Class.forName("com.tencent.tauth.IUiListener");
            if(tencentClass != null && uiListenerClass != null){
                result = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * getActivityInfo throws NameNotFoundException for an activity that is not declared, which
     * yields false; a null context also yields false.
     */
    public boolean isConfigManifest() {
        boolean result = false;
        try {
            Context localContext = host.getContext();
            // Makesure that Authorization Activity has been
            // registered in AndroidManifest
            if(localContext == null) return false;
            PackageManager localPackageManager = localContext
                    .getPackageManager();
            ActivityInfo auth = localPackageManager.getActivityInfo(
                    new ComponentName(localContext.getPackageName(),
                            "com.tencent.tauth.AuthActivity"), 0);
            ActivityInfo local = localPackageManager.getActivityInfo(
                    new ComponentName(localContext.getPackageName(),
                            "com.tencent.connect.common.AssistActivity"), 0);
            if (auth != null && local != null) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.info("QZoneV2Controller", " createInstance() error --end ,localNameNotFoundException ");
        }
        return result;
    }

    /**
     * The app key is checked before the SDK classes, so an empty key reports 28 even when the SDK
     * is missing. A null listener only gets the false result.
     */
    private boolean checkPreconditions(AuthListener listener){
        if(TextUtils.isEmpty(appKey)){
            if(listener != null){
                listener.onFail(28);
            }
            return false;
        }
        if(!isSdkAvailable()){
            if(listener != null){
                listener.onFail(26);
            }
            return false;
        }
        return true;
    }

    /**
     * QQ counts as installed when the package manager finds its package; a failed lookup means not
     * installed.
     */
    private boolean isQqInstalled(){
        try{
            host.getContext().getPackageManager().getApplicationInfo("com.tencent.mobileqq", 8192);
            return true;
        }catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }

}
