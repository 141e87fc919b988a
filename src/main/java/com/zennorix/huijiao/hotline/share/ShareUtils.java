/*
 * Sends the current live to external share targets and reports shares to the server. share2Sina,
 * share2Wechat, share2WechatPyq and share2Qq each start from a ShareDetail and, when it is null,
 * show a "preparing" toast and stop. The Weibo and WeChat methods then pick a bitmap, either
 * downloaded from the detail's URL or the launcher icon when that URL is null, before calling
 * their helper. share2Qq instead passes URLs in a Bundle. share2Bilin and modifyServiceStatus post
 * a live id to login-scoped endpoints through HttpPoster; only share2Bilin reports its outcome, as
 * a FlagEvent on the event bus.
 */
package com.zennorix.huijiao.hotline.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.FlagEvent;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.share.TencentShareHelper;
import com.zennorix.huijiao.utils.share.WeiboShareHelper;
import com.zennorix.huijiao.utils.share.WeixinShare;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ImageCallbacks;
import com.zennorix.network.volley.http.ResponseCallback;
import com.tencent.open.utils.SystemUtils;
import com.yy.yylivesdk4cloud.R;

public class ShareUtils {
    /**
     * 分享比邻
     */
    public static void share2Bilin() {
        UserConfig2.getMyUserId();
        // The live id comes from the shared RoomData singleton, so the room that is current at
        // call time is the one shared, sent as the liveId parameter.
        int currentHotLineId = RoomData.getInstance().currentHotLineId();
        String url = ContextUtil.makeUrlAfterLogin("live/shareByUser.html");
        HttpPoster poster = new HttpPoster();
        // Success shows a toast and posts FlagEvent(true); failure posts FlagEvent(false) without
        // a toast, so EventBusHelper listeners learn the outcome either way.
        poster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i("ShareLive", "share2Bilin success");
                ToastUtils.showToast("比邻分享成功！");
                EventBusHelper.getInstance().post(new FlagEvent(true));
                return true;
            }

            @Override
            public boolean onFail(String response) {
                AppLogUtil.i("ShareLive", "share2Bilin fail");
                EventBusHelper.getInstance().post(new FlagEvent(false));
                return false;
            }
        }, url, null, false, "shareByUser", Request.Priority.NORMAL, "liveId", currentHotLineId);
    }

    /**
     * 分享到微博
     *
     * @param activity
     */
    public static void share2Sina(final Activity activity, final ShareDetail shareDetail) {
        if (shareDetail == null) {
            ToastUtils.showToast("分享数据准备中...");
            return;
        }

        String sinaUrl = shareDetail.getSinaUrl();
        // The 320-pixel-wide variant returned here is what gets downloaded, not sinaUrl itself.
        String filePath = ImageLoader2.getDynamicPicByWidth(sinaUrl, 320);
        final String sinaStatus = shareDetail.getSinaStatus();

        // Only a success listener is given, so the Weibo share starts only after the bitmap has
        // loaded. When sinaUrl is null, the bundled launcher icon is used at once instead.
        if (sinaUrl != null) {
            ImageLoader2.getBitmapWithListener(activity, filePath, new ImageCallbacks.OnBitmapSuccessListener() {
                @Override
                public void onSuccess(Bitmap response) {
                    // Both branches pass the same status text, 0 argument and transaction tag, so
                    // only the bitmap differs between them.
                    WeiboShareHelper.getInstance().shareToSina(activity, sinaStatus, 0, response, "TRANSACTION_SHARE_BILIN_TEAM");
                }
            });
        } else {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            WeiboShareHelper.getInstance().shareToSina(activity, sinaStatus, 0, defaultBitmap, "TRANSACTION_SHARE_BILIN_TEAM");
        }
    }

    /**
     * 分享到微信好友
     *
     * @param context
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void share2Wechat(final Context context, final ShareDetail shareDetail) {
        if (shareDetail == null) {
            ToastUtils.showToast("分享数据准备中...");
            return;
        }
        String weiXinUrl = shareDetail.getWeiXinUrl();

        if (weiXinUrl != null) {
            ImageLoader2.getBitmapWithListener(context, weiXinUrl, new ImageCallbacks.OnBitmapSuccessListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // WeChat gets an 80x80 scaled thumbnail, whether from weiXinUrl or from the
                    // launcher icon, plus the attachment type and URL, title and description from
                    // the detail.
                    WeixinShare.getInstance().share2Weixin4BilinTeam(shareDetail.getWeiXinAttchType(), Bitmap.createScaledBitmap(bitmap, 80, 80, true),
                            shareDetail.getWeiXinAttchUrl(), shareDetail.getWeiXinTitle(), shareDetail.getWeiXinDescription());
                }
            });
        } else {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            WeixinShare.getInstance().share2Weixin4BilinTeam(shareDetail.getWeiXinAttchType(), Bitmap.createScaledBitmap(defaultBitmap, 80, 80, true),
                    shareDetail.getWeiXinAttchUrl(), shareDetail.getWeiXinTitle(), shareDetail.getWeiXinDescription());
        }
    }

    /**
     * 分享到微信朋友圈
     *
     * @param context
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void share2WechatPyq(final Context context, final ShareDetail shareDetail) {
        if (shareDetail == null) {
            ToastUtils.showToast("分享数据准备中...");
            return;
        }
        String weiXinUrl = shareDetail.getWeiXinUrl();

        if (weiXinUrl != null) {
            ImageLoader2.getBitmapWithListener(context, weiXinUrl, new ImageCallbacks.OnBitmapSuccessListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // In the argument position where share2Wechat passes weiXinTitle, this Moments
                    // share passes sinaStatus; the thumbnail is again scaled to 80x80.
                    WeixinShare.getInstance().share2Pyq4BilinTeam(shareDetail.getWeiXinAttchType(), Bitmap.createScaledBitmap(bitmap, 80, 80, true),
                            shareDetail.getWeiXinAttchUrl(), shareDetail.getSinaStatus(), shareDetail.getWeiXinDescription());
                }
            });
        } else {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            WeixinShare.getInstance().share2Pyq4BilinTeam(shareDetail.getWeiXinAttchType(), Bitmap.createScaledBitmap(defaultBitmap, 80, 80, true),
                    shareDetail.getWeiXinAttchUrl(), shareDetail.getSinaStatus(), shareDetail.getWeiXinDescription());
        }
    }

    /**
     * 分享到QQ
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void share2Qq(final Activity activity, final ShareDetail shareDetail) {
        // A missing QQ only produces a toast; the method still goes on to the null check and the
        // share call.
        if (!SystemUtils.checkMobileQQ(activity)) {
            ToastUtils.showToast("你还没有安装QQ");
        }

        if (shareDetail == null) {
            ToastUtils.showToast("分享数据准备中...");
            return;
        }

        String weiXinUrl = shareDetail.getWeiXinUrl();

        // Values passed to TencentShareHelper: qqTitle as title, weiXinDescription as summary and
        // weiXinAttchUrl as targetUrl.
        Bundle bundle = new Bundle();
        bundle.putString("title", shareDetail.getQqTitle());
        bundle.putString("summary", shareDetail.getWeiXinDescription());
        bundle.putString("targetUrl", shareDetail.getWeiXinAttchUrl());

        AppLogUtil.i("ShareLive", "本地 qq bitmap is null");
        // imageUrl is added only when weiXinUrl is set; unlike the Weibo and WeChat methods, no
        // launcher-icon fallback is supplied.
        if (weiXinUrl != null)
            bundle.putString("imageUrl", weiXinUrl);
        TencentShareHelper.getInstance().tencentShare2Friend(activity, bundle);
    }

	/**
	 * Reports to the shareByHost endpoint, sending liveId as videoLiveId. Both callbacks return
	 * false and do nothing else, so the caller gets neither a result nor an event.
	 */
	public static void modifyServiceStatus(int liveId) {
		AppLogUtil.i("ShareLive", "modifyServiceStatus");
		String url = ContextUtil.makeUrlAfterLogin("live/shareByHost.html");
		HttpPoster poster = new HttpPoster();
		poster.post(new ResponseCallback() {

			@Override
			public boolean onSuccess(String response) {
				return false;
			}

			@Override
			public boolean onFail(String response) {
				return false;
			}
		}, url, null, false, "shareByHost", Request.Priority.NORMAL,
				"videoLiveId", liveId);
	}
}
