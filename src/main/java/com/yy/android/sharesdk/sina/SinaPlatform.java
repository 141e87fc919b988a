/*
 * Connects the share SDK's controller contract to the Weibo SDK. bind runs SSO authorization and
 * stores the token twice: as a SinaTokenInfo saved through the host, and as an Oauth2AccessToken
 * in AccessTokenStore. bindUserInfo chains that authorization with a users/show request whose JSON
 * becomes a SinaUserInfo. share builds a multi-part message on a background task and sends it
 * through the Weibo API. The host activity must forward activity results to handleOnResult and
 * share responses to registerWBResponse, or the pending listeners never hear back.
 */
package com.yy.android.sharesdk.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.yy.android.sharesdk.AbsSdkController;
import com.yy.android.sharesdk.log.Logger2;
import com.yy.android.sharesdk.model.ShareContent;
import com.yy.android.sharesdk.net.HttpRequest;
import com.yy.android.sharesdk.net.ParamBundle;
import com.yy.android.sharesdk.user.AppConfig;
import com.yy.android.sharesdk.user.AuthListener;
import com.yy.android.sharesdk.user.ResultCallback;
import com.yy.android.sharesdk.user.Token;
import com.yy.android.sharesdk.user.UserInfo2;
import com.yy.android.sharesdk.weixin.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaPlatform extends AbsSdkController {

	
	/**
	 * Cached profile: when set, bindUserInfo answers at once without any network call. reset
	 * clears it.
	 */
	private SinaUserInfo userInfo;
	/**
	 * Set when SSO completes or restored from the host in loadBindState; its token and uid are the
	 * parameters of the user-info and revoke requests.
	 */
	private SinaTokenInfo tokenInfo;
	private AuthInfo authInfo = null;
	/**
	 * Kept in a field so handleOnResult reaches the handler that started the authorization; each
	 * bind replaces it.
	 */
	private SsoHandler ssoHandler = null;
    /**
     * Created lazily in several places; clearToken nulls it so the next use creates and registers
     * a new one.
     */
    private IWeiboShareAPI weiboApi;
	/**
	 * Listener of the most recent share, read later by handleWbOnResp when the response arrives by
	 * a separate intent.
	 */
	private AuthListener shareListener;
	
	/**
	 * The SDK's own token object: written to AccessTokenStore on SSO completion and read back
	 * before sharing when absent; its token string goes into sendRequest.
	 */
	private Oauth2AccessToken accessToken;
	
	public Oauth2AccessToken getAccessToken() {
		return accessToken;
	}

	public SinaPlatform(AppConfig appConfig, int sdkType) {
		super(appConfig,sdkType);
	}

	@Override
	public boolean isAppInstalled() {
		// Creates the API with the host context, so the install check also works before any bind
		// or share.
		if (weiboApi == null) {
			weiboApi = WeiboShareSDK.createWeiboAPI(host.getContext(), getAppKey());
			weiboApi.registerApp();
		}
		return weiboApi.isWeiboAppInstalled();
	}

	/**
	 * True only when the JSON holds a "result" string equal to "true"; a missing key or unparsable
	 * text ends in the catch and gives false.
	 */
	private boolean isRevokeSuccess(String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
			String result = jsonObject.getString("result");
			Logger2.i(" result = %s",result);
			if(!TextUtils.isEmpty(result) && result.equals("true")){
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * When appKey is empty or no token is held, returns without invoking the callback. Otherwise
	 * it issues a GET with source, access_token and uid.
	 */
	private void requestUserInfo(Context context,final ResultCallback resultReceiver){
		HttpRequest httpRequest = new HttpRequest();
		if(TextUtils.isEmpty(appKey) || tokenInfo == null){
			return;
		}
		final String URL = "https://api.weibo.com/2/users/show.json";
		final String METHOD = "GET";
		ParamBundle bundle = new ParamBundle();
		bundle.put("source", appKey);
		bundle.put("access_token", tokenInfo.getToken());
		bundle.put("uid", tokenInfo.getUid());
		httpRequest.openUrl(context, URL, METHOD, bundle, null, tokenInfo.getToken(), null, resultReceiver);
	}
	
	/**
	 * The return value only reports that a request was issued; the parsed outcome inside the
	 * callback is logged and does not reach the caller.
	 */
	private boolean revokeToken(Context context){
		HttpRequest httpRequest = new HttpRequest();
		if(TextUtils.isEmpty(appKey) || tokenInfo == null){
			return false;
		}
		final String URL = "https://api.weibo.com/oauth2/revokeoauth2";
		final String METHOD = "GET";
		ParamBundle bundle = new ParamBundle();
		bundle.put("access_token", tokenInfo.getToken());
		httpRequest.openUrl(context, URL, METHOD, bundle, null, tokenInfo.getToken(), null, new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				if(obj != null && obj instanceof String){
					String response = (String) obj;
					Logger2.i(" response = %s",response);
					if(response == null){
						return;
					}
					isRevokeSuccess(response);
				}
			}
		});
		return true;
	}
	
	/**
	 * optString turns missing keys into empty strings, so only malformed JSON yields null. Gender
	 * maps by first letter: "m" gives 1, any other non-empty value such as "f" gives 2, and an
	 * empty value gives 0.
	 */
	private SinaUserInfo parseUserInfo(String response){
		try {
			SinaUserInfo userInfo = new SinaUserInfo();
			JSONObject jsonObject = new JSONObject(response);
			String nick = jsonObject.optString("screen_name");
			String name = jsonObject.optString("name");
			String icon = jsonObject.optString("profile_image_url");
			String id = jsonObject.optString("id");
			String gender = jsonObject.optString("gender");
			if(!TextUtils.isEmpty(gender)){
				if(gender.startsWith("m")){
					userInfo.setGender(1);
				}else{
					userInfo.setGender(2);
				}
			}else{
				userInfo.setGender(0);
			}
			Logger2.d(" screenName = %s,name= %s,profileImgUrl = %s", nick, name, icon);
			userInfo.setId(id);
			userInfo.setScreenName(nick);
			userInfo.setName(name);
			userInfo.setProfileImgUrl(icon);
			return userInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * A null or non-String result ends silently. An empty response leaves userInfo as it was,
	 * which is null on a first bind, so notifyAuthResult then reports failure.
	 */
	private void fetchUserInfo(final Activity activity, final AuthListener listener){
		requestUserInfo(activity.getApplicationContext(), new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				if(obj != null && obj instanceof String){
					String response = (String) obj;
					Logger2.d(" response = %s",response);
					if(!TextUtils.isEmpty(response)){
						userInfo  = parseUserInfo(response);
					}
					notifyAuthResult(listener);
				}
			}
		});
	}

	/**
	 * Runs the listener through mainHandler. Success is judged only by whether userInfo is set,
	 * not by the response that triggered the call.
	 */
	private void notifyAuthResult(final AuthListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (null == listener) {
					return;
				}
				if (userInfo == null) {
					listener.onFail(16);
				} else {
					listener.onCompleteSuc(tokenInfo, userInfo, null);
				}
			}
		});
	}


	/**
	 * App key, secret and redirect URL must all be non-empty; otherwise the listener, if present,
	 * gets onFail(28) and the caller stops.
	 */
	private boolean checkConfig(AuthListener listener) {
		if(TextUtils.isEmpty(appKey) 
				|| TextUtils.isEmpty(appSecret)
				|| TextUtils.isEmpty(redirectUrl)){
			if(listener != null){
				listener.onFail(28);
			}
			return false;
		}
		return true;
	}


	/**
	 * A cached profile returns at once. A missing or nearly expired token (see
	 * SinaTokenInfo.isTokenValid) first runs SSO through bindV2 and then fetches the profile. A
	 * valid token fetches the profile directly.
	 */
	@Override
	public void bindUserInfo(final Activity activity, final AuthListener listener) {
		if (!checkConfig(listener)) {
			return;
		}
		if(userInfo != null){
			if(listener != null){
				listener.onCompleteSuc(tokenInfo, userInfo, null);
			}
			return;
		}
		boolean isTokenValid = (tokenInfo == null || !tokenInfo.isTokenValid()) ? false : true;
		if (!isTokenValid) {
			bindV2(activity, new AuthListener() {
				
				@Override
				public void onCompleteSuc(Token tokenInfo, UserInfo2 userInfo, String extra) {
					// The token and user passed in are ignored, because bind has already stored
					// tokenInfo, which requestUserInfo reads.
					fetchUserInfo(activity, listener);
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
		} else {
			fetchUserInfo(activity, listener);
		}
	}

	/**
	 * Answers from memory when a token is held and a listener is given. With a null listener that
	 * first check is skipped, so the host's stored token replaces tokenInfo.
	 */
	@Override
	public void loadBindState(AuthListener listener) {
		if (!checkConfig(listener)) {
			return;
		}
		if(tokenInfo != null && listener != null){
			listener.onCompleteSuc(tokenInfo, null, null);
			return;
		}
		Token token = host.obtainToken(getSdkType());
		if(token != null){
			// The host is expected to return the SinaTokenInfo that bind saved; any other Token
			// type throws ClassCastException here.
			tokenInfo = (SinaTokenInfo) token;	
			if(listener == null){
				return;
			}
			// A restored token counts as bound only if accessToken is already present and its
			// session valid; otherwise onFail(9).
			if(accessToken != null && accessToken.isSessionValid()){
				listener.onCompleteSuc(tokenInfo, null, null);
			}else{
				listener.onFail(9);
			}
		}else{
			if(listener != null){
				listener.onFail(21);
			}
		}
	}


	/**
	 * Each call builds a new SsoHandler over the shared AuthInfo. Its callbacks fire only after
	 * handleOnResult passes the activity result on.
	 */
	@Override
	public void bind(final Activity activity, final AuthListener listener) {
		if (weiboApi == null) {
			weiboApi = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(), getAppKey());
			weiboApi.registerApp();
		}
		if (authInfo == null) {
			// The scope list is fixed when AuthInfo is first created; later binds and shares reuse
			// the same object.
			authInfo = new AuthInfo(activity.getApplicationContext(), getAppKey(), getRedirectUrl(),
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		}
		ssoHandler = new SsoHandler(activity, authInfo);
		
		ssoHandler.authorize(new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException exception) {
				Log.e("ShareLog", " authorize onWeiboException ");
				if (listener != null) {
					listener.onFail(6);
				}
			}

			@Override
			public void onComplete(Bundle bundle) {
				Log.e("ShareLog", " authorize onComplete ");
			    // The bundle carries strings; expires_in is a lifetime in seconds that
			    // isTokenValid compares with the time elapsed since authTime.
			    String token = bundle.getString("access_token");
			    String expires_in = bundle.getString("expires_in");
				String remind_in = bundle.getString("remind_in");
			    String uid = bundle.getString("uid");
			    // Epoch seconds, the same unit as nowSec in SinaTokenInfo.isTokenValid; mixing in
			    // milliseconds would break that comparison.
			    long createAt = System.currentTimeMillis()/1000L;
				Logger2.i(" expires_in = %s , uid = %s,createAt = %s ,remindIn = %s", expires_in, uid, createAt, remind_in);
				tokenInfo = new SinaTokenInfo();
				tokenInfo.setUid(uid);
				tokenInfo.setExpiresIn(expires_in);
				tokenInfo.setToken(token);
				tokenInfo.setAuthTime(createAt);
				tokenInfo.setRemindIn(remind_in);
				
				
				// The same result is also parsed into the SDK's token and persisted for the share
				// path, while tokenInfo goes to host storage.
				accessToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenStore.writeAccessToken(activity.getApplicationContext(), accessToken);
				if (host != null)
					host.saveToken(tokenInfo, getSdkType());
				if(listener!=null){
					listener.onCompleteSuc(tokenInfo, null, null);
				}
			}

			@Override
			public void onCancel() {
				Log.e("ShareLog", " authorize onCancel ");
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}
	

	/**
	 * The success or failure reported to the listener follows the host's clearToken answer, not
	 * the revoke request started by reset.
	 */
	@Override
	public void clearToken(AuthListener listener) {
		weiboApi = null;
		shareListener = null;
		reset();
		boolean isUnbind = host.clearToken(getSdkType());
		if(listener == null){
			return;
		}
		if (isUnbind) {
			listener.onCompleteSuc(null, null, null);
		} else {
			listener.onFail(22);
		}

	}
	
	/**
	 * Runs off the calling thread because buildImageObject may download an image, and Android
	 * forbids network access on the main thread.
	 */
	@Override
	public void share(final Activity activity, final ShareContent shareContent, final AuthListener listener) {
		shareInBackground(activity, shareContent, listener);
	}

	private void bindV2(Activity activity, AuthListener listener) {
		Logger2.e("ShareLog"," V2 ");
		bind(activity, listener);
	}

	private void shareInBackground(final Activity activity, final ShareContent shareContent,
			final AuthListener listener) {
		new AsyncTask<ShareContent, Void, Void>() {

			@Override
			protected Void doInBackground(ShareContent... params) {
				ShareContent content = params[0];
				// The listener is stored under the instance lock together with the lazy API
				// creation; authInfo and accessToken are filled outside the lock.
				synchronized (SinaPlatform.this) {
					shareListener = listener;
					if (weiboApi == null) {
						weiboApi = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(), getAppKey());
						weiboApi.registerApp();
					}
				}
				
				if (authInfo == null) {
					authInfo = new AuthInfo(activity.getApplicationContext(), getAppKey(), getRedirectUrl(),
							"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
				}
				
				// Falls back to the token persisted by an earlier bind when this instance has
				// none.
				if (accessToken == null) {
					accessToken = AccessTokenStore.readAccessToken(activity.getApplicationContext());
				}
				
				sendShareRequest(activity, content, listener);
				return null;
			}
		}.execute(shareContent);
	}
    
    
    /**
     * imageQuality picks the content. 0 also puts a text object in the media slot. 1 adds an
     * image. 2 adds an image plus a webpage card that reuses the image's thumbnail bytes. Any
     * other value sends text only.
     */
    private SendMultiMessageToWeiboRequest buildMultiMessageRequest(ShareContent content) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = buildTextObject(content);
        switch (content.imageQuality) {
		case 0:
			weiboMessage.mediaObject=buildTextObject(content);
			break;
		case 1:
			weiboMessage.imageObject = buildImageObject(content);
			break;
		case 2:
			weiboMessage.imageObject = buildImageObject(content);
	        weiboMessage.mediaObject = buildWebpageObject(content);
	        weiboMessage.mediaObject.thumbData = weiboMessage.imageObject.thumbData;
			break;

		default:
			break;
		}
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        return request;
    }
	
	/**
	 * The auth listener only persists a token that the SDK may return during sending. The share
	 * outcome itself arrives through handleWbOnResp, which is why errors and cancels are ignored
	 * here.
	 */
	private void sendShareRequest(final Activity activity, final ShareContent content, final AuthListener listener) {
		WeiboAuthListener authListener = new WeiboAuthListener() {

			@Override
			public void onComplete(Bundle bundle) {
				accessToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenStore.writeAccessToken(activity.getApplicationContext(), accessToken);
			}

			@Override
			public void onWeiboException(WeiboException exception) {

			}

			@Override
			public void onCancel() {

			}
		};
		// Nothing is sent and no listener is called when the API or the content is null; a false
		// return from sendRequest reports onFail(0).
		if (weiboApi != null && content != null) {
			SendMultiMessageToWeiboRequest request = buildMultiMessageRequest(content);
			boolean send = weiboApi.sendRequest(activity, request, authInfo, accessToken.getToken(), authListener);
			if (!send && listener != null) {
				listener.onFail(0);
			}
		}
	}

    
    /**
     * Rescales until the encoded bytes fit in 96 KB. Each pass divides both sides by the square
     * root of the size ratio, so the area shrinks by about that ratio. For example, 384 KB against
     * 96 KB gives scale 4, so a 1000x800 bitmap becomes 499.5x399.5. The minus one asks for at
     * least a pixel less per side even when the ratio is near 1.
     */
    private Bitmap compressBitmap(Bitmap bmp,Bitmap.CompressFormat compressFormat) {
        if (bmp == null) {
            return null;
        }
        if (bmp == null) {
            return null;
        }
        byte[] image_datas = ImageUtils.bmpToByteArray(bmp, false, compressFormat);
        double maxSize = 96.0 * 1024;// 96KB
        while (image_datas.length > maxSize) {
            double scale = (double) image_datas.length / maxSize;
            double w = (double) (bmp.getWidth() - 1) / Math.sqrt(scale);
            double h = (double) (bmp.getHeight() - 1) / Math.sqrt(scale);
            // 降低大小，继续压缩
            Bitmap scaled_bmp = ImageUtils.zoomImage(bmp, w, h);
            bmp = scaled_bmp;
            image_datas = ImageUtils.bmpToByteArray(bmp, false, compressFormat);
        }
        return bmp;
    }
	
    /**
     * Each card gets a fresh GUID as its identifier; the title is also used as the default text.
     */
    private WebpageObject buildWebpageObject(ShareContent shareContent) {
    	WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareContent.getTitle();
		mediaObject.description = shareContent.getTextContext();

		mediaObject.actionUrl = shareContent.targetUrl;
		mediaObject.defaultText = shareContent.getTitle();
		return mediaObject;
	}
	

	private TextObject buildTextObject(ShareContent shareContent) {
		TextObject textObj = new TextObject();
		textObj.text = shareContent.getTextContext();
		return textObj;
	}
	
    
	/**
	 * Image sources are tried in order: the in-memory thumbnail, then extra as a local file path,
	 * then extra as a URL fetched synchronously. A failed download or decode leaves the
	 * ImageObject empty instead of throwing. A bitmap that is found is compressed and used as both
	 * the image and the thumbnail.
	 */
	private ImageObject buildImageObject(ShareContent shareContent) {
		ImageObject imageobject = new ImageObject();
		Bitmap image = null;
		String imagePath = shareContent.extra;
		if (shareContent.thumbnail != null) {
			image = shareContent.thumbnail;
		} else if (isLocalFile(imagePath)) {
			image = BitmapFactory.decodeFile(imagePath);
		} else if (isNetUrl(imagePath)) {
			try {
				URL imgurl = new URL(shareContent.extra);
				InputStream is = imgurl.openStream();
				try {
					image = BitmapFactory.decodeStream(is);
				} finally {
					// Closed in finally so the stream is released even if decoding throws.
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		if (image != null) {
			image = compressBitmap(image,shareContent.imageFormat);
			imageobject.setImageObject(image);
			imageobject.setThumbImage(image);
		}
		return imageobject;
	}
	

	@Override
	public boolean reset() {
		// Revoking must happen before the fields are cleared, since revokeToken reads tokenInfo
		// and returns false without it.
		boolean isSucess = revokeToken(host.getContext());
		tokenInfo = null;
		userInfo = null;
		return isSucess;
	}
	
	/**
	 * Forwards activity results to the handler from the latest bind; before any bind the call does
	 * nothing.
	 */
	public void handleOnResult(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}


	/**
	 * Hands the response intent to the SDK, which calls shareResponse back; the API is recreated
	 * here if clearToken has nulled it.
	 */
	public void registerWBResponse(Intent intent, IWeiboHandler.Response shareResponse) {
		if (weiboApi == null) {
			weiboApi = WeiboShareSDK.createWeiboAPI(host.getContext(), getAppKey());
			weiboApi.registerApp();
		}
		weiboApi.handleWeiboResponse(intent, shareResponse);
	}


	/**
	 * Response code 0 reports success, 1 fails with 25, and 2 or any other value fails with 10.
	 * Only the latest share's listener is told, and nothing happens once clearToken has cleared
	 * it.
	 */
	public void handleWbOnResp(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case 0:
			if (shareListener != null) {
				shareListener.onCompleteSuc(tokenInfo, null,null);
			}
			break;
		case 1:
			if (shareListener != null) {
				shareListener.onFail(25);
			}
			break;
		case 2:
			if (shareListener != null) {
				shareListener.onFail(10);
			}
			break;
		default:
			if (shareListener != null) {
				shareListener.onFail(10);
			}
			break;
		}
	}
}
