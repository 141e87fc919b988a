/*
 * Handles Weibo SSO login and posts text, with or without an image, through the Weibo share SDK
 * from a lazy singleton. auth checks that the client is installed, builds an AuthInfo, starts
 * SsoHandler.authorize and sets authorizing. The host activity must then pass its activity result
 * to authorizeCallBack, which delivers it and clears the handler and the flag. shareToSina creates
 * and registers an API object on each call, then sends either a text-plus-image message or a
 * text-only one, depending on the API level the client supports.
 */
package com.zennorix.huijiao.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.InputStream;

public class WeiboShareHelper {
	private static WeiboShareHelper instance;

	private WeiboShareHelper() {
	}

	public static WeiboShareHelper getInstance() {
		if (instance == null) {
			instance = new WeiboShareHelper();
		}

		return instance;
	}

	/**
	 * True only from the moment auth starts authorization until the next authorizeCallBack, and
	 * only then are results passed on.
	 */
	boolean authorizing = false; // 标识是否处于正在授权状态

	public void auth(Activity activity, WeiboAuthListener mAuthListener) {
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity,
				"YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端

		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			Toast.makeText(activity, "你还没有安装微博", Toast.LENGTH_LONG).show();
			// The login page is told to hide its progress view, because authorize is never called
			// on this path and no result will arrive.
			LoginUtil.sendUiChangeEvent(LoginPageState.getInstance().getPageType(),"dismissLoginProgressView",null,null);
			return;
		}


		authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
				"http://share.example/index.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");


		mSsoHandler = new SsoHandler(activity, authInfo);
		mSsoHandler.authorize(mAuthListener);
		// Set after authorize, so a result that arrives later is passed on.
		authorizing = true;
	}
	/**
	 * The handler and flag are reset at the end of every call, so a second result for the same
	 * request is dropped.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// SSO 授权回调
		if (authorizing && mSsoHandler != null) {
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
				AppLogUtil.i("新浪微博身份验证", "新浪回调 authorizeCallBack ");
			} else {
				AppLogUtil.i("新浪微博身份验证", "新浪无法回调 authorizeCallBack ，"+" mSsoHandler is null");
			}
		}
		mSsoHandler = null;
		authorizing = false;
	}
	/** 微博 authInfo 对象 */
	AuthInfo authInfo;
	/**
	 * Kept in a field so authorizeCallBack can reach the handler that auth created.
	 */
	private SsoHandler mSsoHandler;  // SSO 授权对象 在新浪微博上授权

	/**
	 * A resource above 0 uses a raw resource image and ignores b, while 0 or less uses b.
	 */
	public void shareToSina(Activity activity,String content ,int resource,Bitmap b,String transaction) {
		AppLogUtil.i("SinaOpen","content"+content+"resId"+resource+"bitmap"+b+"transaction"+transaction);
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity,
				"YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			Toast.makeText(activity, "你还没有安装微博", Toast.LENGTH_LONG).show();
		} else {
			/**
			 * 检查微博客户端是否支持 API
			 */
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				/**
				 * 获取微博客户端支持 API 的版本号。
				 */
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				// 需要使用分享多条 Message
				if (supportApi >= 10351) {
					// A supported level of 10351 or more, such as 10352, sends text with an image.
					// A level of 10350 falls back to text only, and the bitmap is dropped.
					sendMultiMessageWithImage(activity, mWeiboShareAPI, content,
							resource, b, "http://share.example", transaction);
				} else {
					// 客户端支持的 API 版本较低，只分享文字
					sendMediaMessage(activity, mWeiboShareAPI, content,
							transaction);
				}
			} else {
				Toast.makeText(activity, "您的客户端暂不支持分享功能", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 *
	 * @Function 分享带有图片的文字
	 *
	 */
	private void sendMultiMessageWithImage(Activity activity,
										   IWeiboShareAPI mWeiboShareAPI, String status, final int resId,
										   Bitmap bitmap, String imageUrl, String transaction) {
		// 初始化微博的分享消息
		WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
		weiboMultiMessage.textObject = createTextObject(status);

		// A positive resId takes priority over the bitmap. BilinTeamSharePop passes 0, so the
		// bitmap it loaded is used.
		if (resId > 0) {
			weiboMultiMessage.imageObject = createImageObjectFromRes(resId);
		} else {
			weiboMultiMessage.imageObject = createImageObject(bitmap);
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The caller's transaction string is copied onto the request, for example
		// TRANSACTION_SHARE_BILIN_TEAM from BilinTeamSharePop.
		request.transaction = transaction;
		request.multiMessage = weiboMultiMessage;
		mWeiboShareAPI.sendRequest(activity, request);
	}

	/**
	 *
	 * @Function 分享文字样式到新浪微博
	 *
	 */
	private void sendMediaMessage(Activity activity,
								  IWeiboShareAPI mWeiboShareAPI, String status, String transaction) {
		WeiboMultiMessage weimiMessage = new WeiboMultiMessage();
		weimiMessage.mediaObject = createTextObject(status);
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = transaction;
		request.multiMessage = weimiMessage;
		mWeiboShareAPI.sendRequest(activity, request);
	}

	/**
	 *
	 * @Function 创建文本消息对象
	 *
	 */
	private TextObject createTextObject(String result) {
		TextObject textObject = new TextObject();
		textObject.text = result;
		return textObject;
	}

	/**
	 *
	 * @Function 由资源文件获取微博图片消息对象
	 *
	 */
	private ImageObject createImageObjectFromRes(final int resId) {

		ImageObject iMageObject = new ImageObject();
		// The raw resource is decoded into a bitmap through BitmapDrawable, using the
		// application's resources rather than the activity's.
		InputStream is = BLHJApplication.app.getResources()
				.openRawResource(resId);
		BitmapDrawable bmpDraw = new BitmapDrawable(BLHJApplication
				.app.getResources(), is);
		Bitmap bmp = bmpDraw.getBitmap();
		iMageObject.setImageObject(bmp);
		return iMageObject;
	}

	/**
	 *
	 * @Function 采用Bitmap设置微博图片消息对象
	 *
	 */
	private ImageObject createImageObject(Bitmap map) {
		ImageObject iMageObject = new ImageObject();
		// The bitmap is set as given, so a null from the caller is passed on unchanged.
		iMageObject.setImageObject(map);
		return iMageObject;
	}



}
