/*
 * Connects the host app to WeChat for sign-in, user-profile lookup and sharing. Sign-in sends a
 * SendAuth request from bind; WeChat's reply reaches handleOnResp through
 * registerIWXAPIEventHandler, and the returned code is exchanged for a token, then refreshed,
 * before the listener is told and the host saves it. Sharing builds a text, image or webpage
 * message on a background AsyncTask. Each sent message is remembered by its transaction id so
 * handleOnResp can report the result to shareListener. The token, both listeners and the
 * shareContexts map are kept across these calls, so sign-in and share results go to the listener
 * set by the latest bind or share.
 */
package com.yy.android.sharesdk.weixin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.android.sharesdk.AbsSdkController;
import com.yy.android.sharesdk.http.HttpManager;
import com.yy.android.sharesdk.http.ResultCallback;
import com.yy.android.sharesdk.http.TextRequest;
import com.yy.log.Logger2;
import com.yy.android.sharesdk.model.AuthInfo2;
import com.yy.android.sharesdk.model.ShareContent;
import com.yy.android.sharesdk.user.AppConfig;
import com.yy.android.sharesdk.user.AuthListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinSdkController extends AbsSdkController {
    /**
     * Holds shared content keyed by transaction id. An entry is added only when sendReq accepts a
     * share, and it is removed when any share response for that id arrives. It is synchronized
     * because entries are added on the AsyncTask thread and removed on the thread that delivers
     * WeChat callbacks.
     */
    private Map<String,ShareContent> shareContexts = Collections.synchronizedMap(new HashMap<String,ShareContent>());
    private IWXAPI wxApi;
    /**
     * Current credentials. They are loaded in initApp and loadBindState, replaced after each token
     * or refresh response, and cleared by reset.
     */
    private WeixinToken token;
    /**
     * Told about sign-in results by handleOnResp and by the token requests. It is replaced by bind
     * or setAuthListener.
     */
    private AuthListener authListener;
    /**
     * Told about share results in handleOnResp. It is replaced by every share call.
     */
    private AuthListener shareListener;

    /**
     *  三个入口地址
     */
    private String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    /**
     * Every URL template is filled with String.format. The appid, secret and code values are
     * URL-encoded before formatting, but the user-info values are not.
     */
    private String refreshTokenUrl = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s";
    private String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN";

    public WeixinSdkController(AppConfig host,int sdkType) {
        super(host,sdkType);
    }
    /**
     * The WeChat API object is created only when an app key is set and the SDK classes are
     * present. If it is not created, wxApi stays null. The saved token is read with the fixed
     * argument 5, whereas loadBindState and clearToken use getSdkType().
     */
    @Override
    public void initApp(String appId, String appSecret, String redirectUrl,AuthInfo2 config){
        super.initApp(appId,appSecret,redirectUrl,config);
        if(checkPrerequisites(null)){
            wxApi = WXAPIFactory.createWXAPI(host.getContext(), getAppKey(),false);
        }
        if(host != null){
            token = (WeixinToken) host.obtainToken(5);
        }
    }

    /**
     * Drops only the in-memory token. The host's stored copy is removed separately by clearToken.
     */
    @Override
    public boolean reset(){
        token = null;
        return true;
    }

    @Override
    public boolean isAppInstalled(){
        return wxApi.isWXAppInstalled();
    }
    /**
     * The app is registered with WeChat only if checkWxState returns -1. Otherwise the listener
     * receives that code and no request is sent. The result of this call arrives later through
     * handleOnResp, not here.
     */
    @Override
    public void bind(Activity activity, AuthListener listener){
        if(!checkPrerequisites(listener)){
            return;
        }
        authListener = listener;
        boolean isReg = false;
        if(wxApi != null){
            int flag = checkWxState();
            if(flag == -1){
                isReg = wxApi.registerApp(getAppKey());
            }else {
                if(listener != null ){
                    listener.onFail(flag);
                }
                return;
            }
        }

        if(isReg){
            Logger2.info("WeXinSdkController","  isReg = %s ", isReg);
        }
        // Scope and state come from the optional extra config. handleOnResp later compares the
        // returned state with this one.
        final SendAuth.Req req = new SendAuth.Req();
        if(getOtherConfig() != null){
            req.scope = getOtherConfig().getScope() ;
            req.state = getOtherConfig().getState();
        }
        wxApi.sendReq(req);
    }

	/**
	 * Needs a token that has both an access token and an openid. A listener gets onFail(2) when
	 * either is missing, and onFail(16) for a network error or a body that is not valid JSON.
	 */
	@Override
	public void bindUserInfo(Activity activity,final AuthListener listener){
		String access = null;
		String openId = null;
		if(token != null){
			access = token.getAccessToken();
			openId = token.getOpenid();
		}
		if ((TextUtils.isEmpty(access) || TextUtils.isEmpty(openId)) && listener != null) {
			listener.onFail(2);
			return;
		}
		String url = String.format(userInfoUrl, access, openId);
		TextRequest request = new TextRequest(url, "POST", 4, new ResultCallback() {

			@Override
			public void onResult(Object object) {
				if (object == null) {
					if (listener != null) {
						listener.onFail(16);
					}
				} else {
					String result = object.toString();
					try {
						// optString yields "" for a missing key and optInt yields 0, so a partial
						// response still produces a WeixinUserInfo.
						JSONObject jason = new JSONObject(result);
						String openid = jason.optString("openid");
						String nickname = jason.optString("nickname");
						int sex = jason.optInt("sex");
						String userIconUrl = jason.optString("headimgurl");
						String unionId = jason.optString("unionid");

						WeixinUserInfo wxUserInfo = new WeixinUserInfo();
						wxUserInfo.sex = sex;
						wxUserInfo.openId = openid;
						wxUserInfo.nickname = nickname;
						wxUserInfo.headImgUrl = userIconUrl;
						wxUserInfo.unionId = unionId;

						if (listener != null) {
							listener.onCompleteSuc(null, wxUserInfo, null);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						if (listener != null) {
							listener.onFail(16);
						}
					}
				}

			}

			@Override
			public void onError(Object object) {
				if (listener != null) {
					listener.onFail(16);
				}
			}
		});
		HttpManager.getInstance().addImmediateReq(request);

	}

    /**
     * 读取用户的微信绑定状态，包括access_token等信息
     */
    @Override
    public void loadBindState(AuthListener listener) {
        // Restores a saved token and reports success only when the app registered with WeChat. If
        // no saved token exists, the listener is never called.
        if(!checkPrerequisites(listener)){
            return;
        }
        boolean isReg = false;
        int flag = - 1;
        if(wxApi != null){
            flag = checkWxState();
            if(flag == -1){
                isReg = wxApi.registerApp(getAppKey());
            }
        }

        WeixinToken savedToken = (WeixinToken) host.obtainToken(getSdkType());
        if(savedToken != null){
            this.token = savedToken;
            if(listener == null){
                return ;
            }
            if (listener != null) {
                if(isReg){
                    listener.onCompleteSuc(token, null,null);
                }else {
                    listener.onFail(flag);
                }
            }
        }
    }

    /**
     * Wipes the token in memory and in host storage before unregistering. The listener gets
     * success only when wxApi exists; otherwise it gets onFail(22).
     */
    @Override
    public void clearToken(AuthListener listener) {
        if(!checkPrerequisites(listener)){
            return;
        }
        reset();
        host.clearToken(getSdkType());
        if(wxApi != null){
            wxApi.unregisterApp();
            if (listener != null) {
                listener.onCompleteSuc(null, null, null);
                return;
            }
        }
        if(listener != null){
            listener.onFail(22);
        }
    }

    /**
     * A failure here means only that the request was not handed to WeChat. A successful handoff
     * produces no callback until WeChat answers through handleOnResp.
     */
    @Override
    public void share(Activity activity, ShareContent content, AuthListener listener) {
        if(!checkPrerequisites(listener)){
            return;
        }
        if(wxApi != null){
            int flag = checkWxState();
            if(flag != -1 && listener != null){
                // 12: 未安装微信  13: 微信版本过低
                listener.onFail(flag);
                return;
            }

        }
        // This is overwritten on every share, so a response to an earlier share is reported to the
        // newest listener.
        shareListener = listener;
        // Runs in the background because the net-image and webpage paths download a bitmap with
        // URL.openStream, which Android forbids on the main thread.
        new AsyncTask<ShareContent,Void,Boolean>(){

            @Override
            protected Boolean doInBackground(ShareContent... params) {
                return shareInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                handleResult(result);
            }

            protected Boolean shareInBackground(ShareContent... params){
                boolean isSuc = false;
                if(params != null && params.length > 0){
                    ShareContent content = params[0];
                    // imageQuality picks the message kind: 0 text, 1 local image file, 2 image
                    // URL, 3 webpage. Any other value leaves isSuc false, so the listener gets
                    // onFail(10).
                    switch (content.imageQuality) {
                        case 0:
                            Logger2.info("WeXinSdkController", "-- WX share text--");
                            isSuc = sendTextMessage(content);
                            break;

                        case 1:
                            Logger2.info("WeXinSdkController", "-- WX  share local --");
                            isSuc = sendLocalImageMessage(content);
                            break;

                        case 2:
                            Logger2.info("WeXinSdkController", "-- WX share net url --");
                            isSuc = sendNetImageMessage(content);
                            break;

                        case 3:
                            isSuc = sendWebpageMessage(content);
                            break;

                        default:
                            break;
                    }
                }

                return isSuc;
            }

            // Only a failed send is reported here. A successful send waits for WeChat's answer in
            // handleOnResp.
            protected void  handleResult(Boolean isSuc){
                if(listener != null && !isSuc){
                    listener.onFail(10);
                }
            }

        }.execute(content);
    }

    /** Who hears of a sign-in whose request another SDK sent (WXEntryActivity hands on its result). */
    public void setAuthListener(AuthListener listener) {
        authListener = listener;
    }

    /**
     * A null tag returns null without touching the map.
     */
    public ShareContent getShareSnsContext(String tag) {
        if (tag == null) {
            return null;
        }
        return shareContexts.get(tag);
    }

    /**
     * Must be called with the intent that WeChat delivers to the app's callback activity. The SDK
     * then calls the handler, which is expected to pass the response on to handleOnResp.
     */
    public void registerIWXAPIEventHandler(Intent intent,IWXAPIEventHandler event){
        if(!checkPrerequisites(null)){
            return;
        }
        wxApi.handleIntent(intent, event);
    }

    /**
     * 微信回调时需主动调用此方法，处理登录与分享的结果
     * @param  resp
     */
    public void handleOnResp(BaseResp resp){
        if(resp == null){
            return;
        }
        // SendAuth responses are sign-in results; every other response type is treated as a share
        // result.
        if(resp instanceof  SendAuth.Resp){
            /**
             *  登录回调，处理登录信息
             *
             */
            if(resp.errCode==0){
                SendAuth.Resp newResp=(SendAuth.Resp) resp;
                Logger2.error(" content = %s,state = %s , url = %s ", resp.toString(), newResp.state,newResp.url);
                // The state check runs only if a non-empty state was configured for bind. A
                // mismatch gives onFail(30) and no token request.
                String sentState = getOtherConfig() != null ? getOtherConfig().getState() : null;
                if(!TextUtils.isEmpty(sentState) && !sentState.equals(newResp.state)){
                    if(authListener != null){
                        authListener.onFail(30);
                    }
                    return;
                }
                String code = newResp.code;
                String url = null;
               try {
                   // Each query value is encoded as UTF-8, a charset every Java runtime must
                   // support.
                   url = String.format(accessTokenUrl,URLEncoder.encode(getAppKey(),"UTF-8"),URLEncoder.encode(getAppSecret(),"UTF-8"),URLEncoder.encode(code,"UTF-8"));
               } catch (UnsupportedEncodingException e) {
                   e.printStackTrace();
                   if(authListener != null){
                       authListener.onFail(30);
                   }
               }
                // A listener that asks only for the code gets a WeixinToken carrying just that
                // code, and the token exchange is skipped.
                if(authListener != null && authListener.isGetCode()){
                    WeixinToken codeToken = new WeixinToken();
                    codeToken.setCode(newResp.code);
                    authListener.onCompleteSuc(codeToken, null, null);
                    return;
                }
                // Starts the chain requestAccessToken, then refreshAccessToken, then the listener
                // plus host saving.
                requestAccessToken(url);
            }else if(resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED){
                if(authListener != null){
                    authListener.onFail(31);
                }
            }else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                if(authListener != null){
                    authListener.onFail(32);
                }
            }

        }
        else {
            /**
             * 此处为分享回调,
             */
            switch (resp.errCode) {
                // Any other errCode is ignored by the switch, but its transaction entry is still
                // removed below.
                case BaseResp.ErrCode.ERR_OK:
                    String textContext = "";
                    ShareContent content = getShareSnsContext(resp.transaction);
                    if(content != null){
                        textContext = content.getTextContext();
                        Logger2.info(" content = %s ", textContext);
                    }
                    if(shareListener != null){
                        shareListener.onCompleteSuc(null, null, textContext);
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Logger2.info("WeXinSdkController", " share fail ");
                    if(shareListener != null){
                        shareListener.onFail(25);
                    }
                    break;
                 case BaseResp.ErrCode.ERR_AUTH_DENIED:
                     Logger2.info("WeXinSdkController", " AUTH_DENIED ");
                     if(shareListener != null){
                         shareListener.onFail(23);
                     }
                     break;
            }
            // Removed after every share response so the map does not keep content for finished
            // transactions.
            shareContexts.remove(resp.transaction);

        }
    }

    /**
     *
     * 3、  通过code获得access_token
     https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
     正确返回：
     { "access_token":"ACCESS_TOKEN", "expires_in":7200, "refresh_token":"REFRESH_TOKEN", "openid":"OPENID", "scope":"SCOPE" }
     错误时微信会返回JSON数据包如下（示例为Code无效错误）:
     {"errcode":40029,"errmsg":"invalid code"}
     * @param url 请求的url,注意此处没有编码
     *
     */
    private void requestAccessToken(String url){
        // On success the parsed token is stored and immediately refreshed. The listener is told
        // only after the refresh request finishes.
        TextRequest request = new TextRequest(url, "GET", 4,new ResultCallback() {
            @Override
            public void onResult(Object object) {
                Log.e("jdoe", " access token response received ");
                // A failed parse sets the field to null, replacing any earlier token.
                token = parseToken(object);
                if(token == null){
                    if(authListener != null){
                        authListener.onFail(30);
                    }
                    return;
                }
                refreshAccessToken();

            }

            @Override
            public void onError(Object object) {
                if(authListener != null){
                    authListener.onFail(30);
                }
            }
        });
        HttpManager.getInstance().addImmediateReq(request);
    }

    /**
     * Returns null for a null body, for any body whose lower-cased text contains "errcode", for
     * invalid JSON, or for an object with fewer than 4 keys.
     */
    private WeixinToken parseToken(Object object){
        if(object == null){
            return null;
        }
        String result = object.toString();
        Log.e("jdoe", " result length = " + result.length());
        // For {"errcode":40029,"errmsg":"invalid code"}, splitting on commas and then colons logs
        // 40029 and "invalid code" with their quotes and the closing brace. The result is null
        // either way.
        if(result.toLowerCase().contains("errcode")){
            String[] array = result.split(",");
            if(array.length >= 2){
                String[] errCodeArray = array[0].split(":");
                String errCode = errCodeArray[1];
                String[] errMsgArray = array[1].split(":");
                String errMsg = errMsgArray[1];
                Log.e("jdoe", "errcode =" + errCode + " // errmsg = " + errMsg);
            }
            return null;
        }
        // Each value is read as a string, so numbers such as expires_in 7200 become "7200".
        Map<String,String> map = new HashMap<String,String>();
        try {
            JSONObject json = new JSONObject(result);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // A normal response has five keys (access_token, expires_in, refresh_token, openid and
        // scope), which passes this check.
        if(map.size() >= 4){




            WeixinToken token = new WeixinToken();

            // Keys are matched with contains, and the first branch that matches wins. Keys not in
            // the list, such as unionid, are ignored.
            for(Map.Entry<String,String> entry : map.entrySet()){
                String key = entry.getKey();
                String value = entry.getValue();
                if(key.contains("access_token")){
                    token.setAccessToken(value);
                }else if(key.contains("expires_in")){
                    token.setExpiresIn(value);
                }else if(key.contains("refresh_token")){
                    token.setRefreshToken(value);
                }else if(key.contains("openid")){
                    token.setOpenId(value);
                }else if(key.contains("scope")){
                    token.setScope(value);
                }
            }
            String wxTokenInfo =  token.zipInfo();
            if (wxTokenInfo != null) {
                Logger2.info("jdoe", " wxTokenInfo parsed ");
            }
            return token;
        }
        return null;
    }

    /**
     * 4、刷新或续期access_token使用
     * https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=APPID&grant_type=refresh_token&refresh_token=REFRESH_TOKEN
     */
    private void refreshAccessToken(){
        // Only a token with a refresh token can be renewed.
        if(token == null){
            return;
        }
        String url = "";
        try {
            // If encoding fails, url stays "" and the request is still queued.
            url = String.format(refreshTokenUrl,URLEncoder.encode(getAppKey(),"UTF-8"),URLEncoder.encode(token.getRefreshToken(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
       }
        Logger2.info("jdoe", " refresh access token ");
        TextRequest request = new TextRequest(url,"GET",4,new ResultCallback() {
            @Override
            public void onResult(Object object) {
                // A successful refresh replaces the whole token. A parse failure leaves the token
                // null and gives onFail(30).
                token = parseToken(object);
                Logger2.info("jdoe", " refresh Suc ");
                if(token == null){
                    if(authListener != null){
                        authListener.onFail(30);
                    }
                }else{
                    if(authListener != null){
                        authListener.onCompleteSuc(token, null, null);
                    }
                    if(host != null){
                        host.saveToken(token, getSdkType());
                    }
                }
            }
            // A network error keeps the token from the code exchange, reports it as success and
            // saves it.
            @Override
            // refresh失败时沿用已获取的access_token
            public void onError(Object object) {
                if(authListener != null){
                    authListener.onCompleteSuc(token, null, null);
                }
                if(host != null){
                    host.saveToken(token, getSdkType());
                }

            }
        });
        HttpManager.getInstance().addImmediateReq(request);
    }

    /**
     * 返回微信状态的错误码，正常时返回 -1
     * @return
     */
    private int checkWxState(){
        // The install check comes first: not installed gives 12, too-low support gives 13, and
        // otherwise -1.
        boolean isAppInstalled = wxApi.isWXAppInstalled();
        if(isAppInstalled){
            int wxApi = this.wxApi.getWXAppSupportAPI();
            // getWXAppSupportAPI is compared with this fixed minimum. Values below it give 13.
            if(wxApi < 553779201){
                return 13;
            }
        }else{
            return 12;
        }
        return -1;
    }
    /**
     * 微信分享文本消息
     */
    private boolean sendTextMessage(ShareContent content){
        // flag chooses the target: 0 sends to a chat session, and any other value posts to the
        // timeline.
        int wxSdkVersion = content.flag;
        String text = content.getTextContext();

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = content.getTransaction();
        req.message = msg;
        req.scene = wxSdkVersion == 0  ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // The content is remembered only when WeChat accepted the request, so handleOnResp can
        // find its text by transaction id.
        boolean openId= wxApi.sendReq(req);
        if(openId){
            shareContexts.put(content.getTransaction(),content);
        }
        return openId;
    }

    /**
     * 微信分享网页消息
     */
    private boolean sendWebpageMessage(ShareContent content){
        int wxSdkVersion = content.flag;
        String description = content.getTextContext();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.targetUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.title;
        msg.description = description;

        Bitmap bitmap = null;
        // A thumbnail bitmap supplied with the content is used first. Otherwise extra is read as a
        // file path or as a URL to download.
        if(content.thumbnail != null){
            msg.thumbData = compressThumb(content.thumbnail,content.imageFormat);
        }else{
            // When the file cannot be decoded, the bitmap is null and the message is sent without
            // thumbData.
            if(isLocalFile(content.extra)){
                bitmap = BitmapFactory.decodeFile(content.extra);
                if(bitmap != null){
                    msg.thumbData = compressThumb(bitmap,content.imageFormat);
                }
            }else{
                // Any IOException from a bad URL or a failed download is logged. The message is
                // still sent without a thumbnail, and the stream is closed in every case.
                URL bmpUrl;
                InputStream iut = null;
                try {
                    bmpUrl = new URL(content.extra);
                    iut = bmpUrl.openStream();
                    bitmap = BitmapFactory.decodeStream(iut);
                    if(bitmap != null){
                        msg.thumbData = compressThumb(bitmap,content.imageFormat);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(iut);
                }

            }
        }
        msg.title = content.title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = content.getTransaction();
        req.message = msg;
        req.scene = (wxSdkVersion == 0  ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        boolean openId= wxApi.sendReq(req);
        if(openId){
            shareContexts.put(content.getTransaction(),content);
        }
        return openId;
    }

    /**
     * extra is both the image URL WeChat receives and the source of the thumbnail downloaded here.
     */
    private boolean sendNetImageMessage(ShareContent content) {
        int wxSdkVersion = content.flag;

        String description = content.getTextContext();

        final String imgUrl = content.extra;
        WXImageObject webpage = new WXImageObject();
        webpage.imageUrl = imgUrl;


        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.description = description;
        URL bmpUrl;
        InputStream iut = null;
        try {
            bmpUrl = new URL(imgUrl);
            iut = bmpUrl.openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(iut);
            if(bitmap != null){
                msg.thumbData = compressThumb(bitmap,content.imageFormat);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(iut);
        }
        msg.title = content.title;


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = content.getTransaction();
        req.message = msg;
        req.scene = (wxSdkVersion == 0  ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        boolean openId= wxApi.sendReq(req);
        if(openId){
            shareContexts.put(content.getTransaction(),content);
        }
        return openId;
    }

    /**
     * extra is a local file path used as the image. The thumbnail is taken from the content's
     * thumbnail if present, otherwise decoded from that file.
     */
    private boolean sendLocalImageMessage(ShareContent content){
        int wxSdkVersion = content.flag;

        String description = content.getTextContext();

        final String imgUrl = content.extra;
        WXImageObject webpage = new WXImageObject();
        webpage.setImagePath(imgUrl);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.description = description;
        Bitmap bitmap = null;
        if(content.thumbnail != null){
            msg.thumbData = compressThumb(content.thumbnail,content.imageFormat);
        }else{
            bitmap = BitmapFactory.decodeFile(imgUrl);
            if(bitmap != null){
                msg.thumbData = compressThumb(bitmap,content.imageFormat);
            }
        }
        msg.title = content.title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = content.getTransaction();
        req.message = msg;
        req.scene = (wxSdkVersion == 0  ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        boolean openId= wxApi.sendReq(req);
        if(openId){
            shareContexts.put(content.getTransaction(),content);
        }
        return openId;
    }

    /**
     * 缩略图不能大于32kb,进行压缩
     */
    private byte[] compressThumb(Bitmap bmp,Bitmap.CompressFormat format){
        // The bitmap is first scaled to 150x150 and then encoded in the given format, repeating
        // until the result is 32768 bytes or less.
        if (bmp == null) {
            return null;
        } else {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            if (thumbBmp == null) {
                return null;
            }

            byte[] result = ImageUtils.bmpToByteArray(thumbBmp,false,format);
            // Each pass divides width-1 and height-1 by the square root of the size ratio. For
            // example, 65536 bytes gives a ratio of 2, so 149/1.414 ≈ 105.4 is passed for each
            // side, and the bitmap is encoded again.
            for (double i = result.length ; i > 32768.0; i = result.length) {
                thumbBmp = ImageUtils.zoomImage(thumbBmp, (double)(thumbBmp.getWidth() - 1) / Math.sqrt(i / 32768.0), (double)(thumbBmp.getHeight() - 1) / Math.sqrt(i / 32768.0));
                result = ImageUtils.bmpToByteArray(thumbBmp, false,format);
            }
            return result;
        }
    }

    private void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Checks at runtime for the WeChat SDK class, so a build without the SDK reports false instead
     * of crashing.
     */
    private boolean isWxSdkPresent(){
        boolean isExist = false;
        try {
            Class<?> api = Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
            if(api != null){
                isExist = true;
            }

        } catch (ClassNotFoundException e) {
            // 未引入微信SDK
        }

        Logger2.info("WeXinSdkController", " isExist = %s",isExist);
        return  isExist;
    }

    /**
     * Reports 28 when no app key is set and 26 when the WeChat SDK is absent. With a null listener
     * it only returns false.
     */
    private boolean checkPrerequisites(AuthListener listener) {
        if(TextUtils.isEmpty(appKey)){
            if (listener != null) {
                listener.onFail(28);
            }
            return false;
        }
        if(!isWxSdkPresent()){
            if (listener != null) {
                listener.onFail(26);
            }
           return false;
        }
        return true;
    }

	/**
	 * Sets the access token and openid on the existing token, or on a new one if none exists.
	 * Other fields are kept, and the result is saved to the host at once.
	 */
	public void setTokenInfo(String access, String openId) {
		if (token == null) {
			token = new WeixinToken();

		}
		token.setAccessToken(access);
		token.setOpenId(openId);
        if(host != null){
            host.saveToken(token, getSdkType());
        }
    }
}
