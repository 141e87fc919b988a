/*
 * Wraps one QQ SDK Tencent object, built once with the application context, in a lazy singleton
 * that handles QQ login, sharing to a QQ friend and fetching user info. tencentLogin stores a
 * session in that object, and initTokenAndOpenid can restore one from a saved token. ready and
 * updateUserInfo both depend on isSessionValid, so they only do work after one of those calls.
 * Share cancel and success show toasts, while errors are only logged.
 */
package com.zennorix.huijiao.utils.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 腾讯相关操作 （包含qq登录，分享）
 *
 * 分享到qq
 *
 */
public class TencentShareHelper {
	/**
	 * Set once, when the class is loaded.
	 */
	public static long createdAt = System.currentTimeMillis();

	private Tencent tencent;
	private UserInfo userInfo;

	private static TencentShareHelper instance;
	private TencentShareHelper() {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				BLHJApplication.app);
	}

	/**
	 * The first call builds the Tencent object, and later calls reuse it, so a token and openid
	 * set on it last for the whole process.
	 */
	public static TencentShareHelper getInstance() {
		if (instance == null) {
			instance = new TencentShareHelper();
		}

		return instance;
	}


	public void tencentShare2Friend(Activity activity, Bundle params) {
		// A new QQShare is made on each call with the current token. The params Bundle is passed
		// through as given, so the caller must fill it with QQShare keys.
		QQShare qqShare = new QQShare(activity, tencent.getQQToken());
		qqShare.shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onCancel() {
				ToastUtils.showToast(R.string.str_share_cancel);
			}

			@Override
			public void onComplete(Object response) {
				ToastUtils.showToast(R.string.str_share_success);
				AppLogUtil.e("TencentOpen","onComplete"+response);
			}

			@Override
			public void onError(UiError uiError) {
				// Errors are only logged, without a toast, unlike cancel and success.
				AppLogUtil.e("TencentOpen","onError"+uiError.errorMessage);
			}
		});
	}


	public void initTokenAndOpenid(final String accessToken, final String duration, final String openid) {
		tencent.setAccessToken(accessToken, duration);
		tencent.setOpenId(openid);
	}


	/**
	 * Adapts login listeners: subclasses get cancel and error as plain callbacks and the response
	 * in handleResult. Because onComplete casts the response, a response that is not a JSONObject
	 * throws ClassCastException.
	 */
	public abstract static class BaseAuthListener implements IUiListener {
		public abstract void canceld();

		public abstract void failed();

		@Override
		public void onComplete(Object response) {
			handleResult((JSONObject) response);
		}

		@Override
		public void onCancel() {
			AppLogUtil.i("TencentOpen", "腾讯认证取消");
			canceld();
		}

		@Override
		public void onError(UiError error) {
			AppLogUtil.i("TencentOpen", "腾讯认证失败:"+error.errorCode+"/"+error.errorMessage+"/"+error.errorDetail);
			failed();
		}

		protected abstract void handleResult(JSONObject obj);
	}

	public void tencentLogin(Activity activity, IUiListener listener) {
		tencent.login(
				activity,
				"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo,all",
				listener);
	}

	public boolean ready() {
		if (null == tencent) {
			return false;
		}
		// A null tencent returns false silently, while an invalid session also shows a toast.
		boolean ready = tencent.isSessionValid();
		if (!ready) {
			Toast.makeText(BLHJApplication.app,
					"login and get openId first, please!!!",
					Toast.LENGTH_SHORT).show();
		}
		return ready;
	}

	public void updateUserInfo(Context context, IUiListener listener) {
		// Without a valid session this does nothing, and the listener is never called.
		if (null != tencent && tencent.isSessionValid()) {
			userInfo = new UserInfo(context, tencent.getQQToken());
			userInfo.getUserInfo(listener);
		}
	}

}
