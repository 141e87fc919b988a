/*
 * Acts as the app-wide entry point of the share library: the enum's one instance owns a
 * ShareSdkController and forwards each call to the platform controller selected by an integer type
 * code. Login, user-info and share requests first check connectivity through SdkFactory and send
 * code 27 to the callback instead of proceeding when offline; share also rejects null content with
 * code 24. Platform results from activities and intents are routed by fixed codes, 5 to
 * WeixinSdkController, 7 to SinaPlatform and 6 to QZoneV2Controller. Token storage relies on the
 * context supplied through initContext.
 */
package com.yy.android.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.yy.log.Logger2;
import com.yy.android.sharesdk.model.AuthInfo2;
import com.yy.android.sharesdk.model.ShareContent;
import com.yy.android.sharesdk.qzone.QZoneV2Controller;
import com.yy.android.sharesdk.sina.SinaPlatform;
import com.yy.android.sharesdk.user.AuthListener;
import com.yy.android.sharesdk.weixin.WeixinSdkController;

public enum ShareSdk {

	INSTANCE;

	private static final String TAG = "ShareSdk";
    
	private ShareSdkController shareSdkController;
	
    /**
     * Runs once, when INSTANCE is first used, so every caller shares one ShareSdkController and
     * the platform controllers it registers.
     */
    private ShareSdk() {
    		Logger2.debug(TAG, " ShareSdk structure ");
        shareSdkController = new ShareSdkController();
    }

    public void initContext(Context context){
        shareSdkController.initContext(context);
    }

    public void setStoreKey(String key) {
    		Logger2.debug(TAG, " store key ");
        shareSdkController.setStoreKey(key);
    }
    /**
     * 初始化AppKey
     * @param sdkType 分享sdk类型
     * @param appKey 应用的appKey
     * @param appSecret 应用的appSecret
     * @param redirectUrl 应用登录回调的链接
     */
    public void initKeyInfo(int sdkType, String appKey, String appSecret, String redirectUrl,
            AuthInfo2 otherConfig)
    {
        // A type code with no controller yields null here, and the key info is then dropped
        // without any callback or error.
        AbsSdkController controller = shareSdkController.getController(sdkType);
        if (controller != null) {
            // Only the secret and redirect URL are normalised to empty strings; appKey and
            // otherConfig reach the controller unchanged, even if null.
            String appSecretOrEmpty = appSecret == null ? "" : appSecret;
            String redirectUrlOrEmpty = redirectUrl == null ? "" : redirectUrl;
            controller.initApp(appKey, appSecretOrEmpty, redirectUrlOrEmpty, otherConfig);
        }
    }
    /**
     * 登录
     */
    public void login(int sdkType, Activity activity, AuthListener callback) {
        // The offline check comes before the controller lookup, so code 27 is reported even for a
        // type code that has no controller.
        if(!SdkFactory.isNetworkConnected(activity)){
            if(callback != null){
                callback.onFail(27);//当前网络不可用
            }
            return;
        }
        shareSdkController.getController(sdkType).bind(activity, callback);
    }
    
    public void getSnsInfo(int sdkType, Activity activity, AuthListener authListener){
        if(!SdkFactory.isNetworkConnected(activity)){
            if(authListener != null){
                authListener.onFail(27);//当前网络不可用
            }
            return;
        }
        shareSdkController.getController(sdkType).bindUserInfo(activity, authListener);
    }
    
    public void isLogin(int sdkType, AuthListener callback){
    		shareSdkController.getController(sdkType).loadBindState(callback);
    }
    
    public void logout(int sdkType, AuthListener callback){
        shareSdkController.getController(sdkType).clearToken(callback);
    }

    public void share(Activity activity, ShareContent content, AuthListener callback) {
        if (content == null) {
            if (callback != null) {
                callback.onFail(24);//分享内容是空的
            }
            return;
        }
        if(!SdkFactory.isNetworkConnected(activity)){
            if(callback != null){
                callback.onFail(27);//当前网络不可用
            }
            return;
        }
    		// The platform comes from content.type, so the content object itself decides which
    		// controller performs the share.
    		shareSdkController.getController(content.type).share(activity, content, callback);
    }

    public boolean isAppInstalled(int sdkType) {
       return shareSdkController.getController(sdkType).isAppInstalled();
    }

    public AbsSdkController getSdkController(int sdkType){
        return shareSdkController.getController(sdkType);
    }

    public void registerWeiXinEventHandler(Intent intent, IWXAPIEventHandler iwxapiEventHandler){
        // The instanceof test is also false for null, so the call is skipped when code 5 does not
        // yield a WeixinSdkController.
        AbsSdkController absSdkController = getSdkController(5);//微信
        if(absSdkController instanceof WeixinSdkController){
            ((WeixinSdkController)absSdkController).registerIWXAPIEventHandler(intent,iwxapiEventHandler);
        }
    }

    public void registerWBResponse(Intent i, IWeiboHandler.Response r){
        AbsSdkController absSdkController = getSdkController(7);//sina
        if(absSdkController instanceof SinaPlatform){
            ((SinaPlatform)absSdkController).registerWBResponse(i,r);
        }
    }


    public void handleWeiXinOnResp(BaseResp baseResp){
        AbsSdkController absSdkController = getSdkController(5);//微信
        if(absSdkController instanceof WeixinSdkController){
            ((WeixinSdkController)absSdkController).handleOnResp(baseResp);
        }
    }

    public void handleWBCallback(int requestCode, int resultCode, Intent data) {
		AbsSdkController absSdkController = getSdkController(7);//sina
		if(absSdkController instanceof SinaPlatform){
			((SinaPlatform)absSdkController).handleOnResult(requestCode, resultCode, data);
		}
    }

    public void handleQQCallback(int requestCode, int resultCode, Intent data){
        // Codes 6 and 8 both hold QZoneV2Controller instances, but activity results are delivered
        // only to the one registered under 6.
        AbsSdkController absSdkController = getSdkController(6);//腾讯qzone v2
        if(absSdkController instanceof QZoneV2Controller){
            ((QZoneV2Controller)absSdkController).handleOnResult(requestCode, resultCode, data);
        }
    }

    public Context getContext(){
        return shareSdkController.getContext();
    }
    /**
     * 获取错误信息
     */
    public String getErrorDesc(int code){
        // A description from the token store takes precedence; ShareErrors is the fallback when
        // that lookup returns null or an empty string.
        String desc = shareSdkController.getErrorDesc(code);
        if(TextUtils.isEmpty(desc)){
            desc = ShareErrors.getErrorMsg(code);
        }
        return desc;
    }

	public void handleWbOnResp(BaseResponse baseResp) {
		AbsSdkController absSdkController = getSdkController(7);//sina
		if (absSdkController instanceof SinaPlatform) {
			((SinaPlatform) absSdkController).handleWbOnResp(baseResp);
		}
	}
	
}
