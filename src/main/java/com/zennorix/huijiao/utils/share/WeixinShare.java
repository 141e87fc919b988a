/*
 * Wraps the WeChat open SDK for the app: it shares web pages, images, music, video and
 * mini-program cards to a chat or to the timeline, starts WeChat login and submits payment
 * requests. One lazily created instance holds the registered IWXAPI handle that every method goes
 * through. Each public entry first asks the SDK for the installed client's API level, treats 0 as
 * not installed, and for timeline or pay compares it against a fixed minimum, showing a toast and
 * returning early when the check fails. Most share paths record the target in
 * WXEntryActivity.shareScene (0 chat, 1 timeline) before sending, and thumbnails are scaled
 * bitmaps encoded as PNG bytes.
 */
package com.zennorix.huijiao.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.wxapi.WXEntryActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.newlogin.helper.LoginUtil;
import com.zennorix.huijiao.newlogin.result.LoginPageState;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.BitmapUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yy.yylivesdk4cloud.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;

import org.json.JSONObject;

public class WeixinShare {
    /**
     * Created and registered once in the constructor; every share, login and pay call sends
     * through this handle.
     */
    private IWXAPI api;
    private static WeixinShare instance;
    /**
     * Set when the class loads and reset at each login() call; login's not-installed branch
     * reports the time elapsed since this value.
     */
    public static long loginStartTime = System.currentTimeMillis();

    /**
     * Reads BLHJApplication.instance, so it can run only after the application object has been
     * set, and registers the app id before any request is sent.
     */
    private WeixinShare() {
        AppLogUtil.info("WeixinOpen", "WeixinOpen");
        api = WXAPIFactory.createWXAPI(BLHJApplication.instance, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        instance = this;
    }

    /**
     * The first call builds the instance and later calls reuse it, so the SDK registration in the
     * constructor happens once.
     */
    public static WeixinShare getInstance() {
        if (instance == null) {
            instance = new WeixinShare();
        }
        return instance;
    }

    /**
     * Sends a web link to a chat. The path names a local image that BitmapUtils decodes at 150x150
     * for the thumbnail; if that yields null, compressToPng returns null and the message is sent
     * without a thumbnail.
     */
    public void share2weixin(String path, String url, String content, String title) {
        WXEntryActivity.shareScene = 0;
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion == 0) {
            ToastUtils.showToast("你还没有安装微信！");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        Bitmap bmp = BitmapUtils.bitmapFromPath(path, 150, 150);
        msg.thumbData = compressToPng(bmp, true);
        SendMessageToWX.Req resp = new SendMessageToWX.Req();
        // Ids look like "webpage" followed by the current millisecond count, for example
        // "webpage123456".
        resp.transaction = buildTransaction("webpage");
        resp.message = msg;
        resp.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(resp);
    }
    /**
     * Sends the full decoded image as the message body plus a 150x150 thumbnail; a file that
     * cannot be decoded gives a failure toast and nothing is sent.
     */
    public void share2weixin_img(String path) {
        WXEntryActivity.shareScene = 0;
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion == 0) {
            ToastUtils.showToast("你还没有安装微信！");
            return;
        }
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) {
            ToastUtils.showToast("分享失败");
            return;
        }
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // Scaling to a fixed 150x150 ignores aspect ratio, so a 300x150 image is squeezed
        // horizontally in the thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.thumbData =compressToPng( thumbBmp, true); // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
    /**
     * Encodes losslessly as PNG, so the quality argument has no effect. A null bitmap returns
     * null, which lets callers pass the result of a failed decode straight through.
     */
    private byte[] compressToPng( Bitmap bmp,boolean checkSize) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Timeline variant of share2weixin: beyond the install check it also rejects clients whose API
     * level is below the timeline minimum.
     */
    public void share2weixin_pyq(String path, String url, String content, String title) {
        WXEntryActivity.shareScene = 1;
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion == 0) {
            ToastUtils.showToast("你还没有安装微信！");
            return;
        } else if (wxSdkVersion < 553779201) {
            ToastUtils.showToast("您当前微信版本不支持朋友圈！");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        Bitmap bmp = BitmapUtils.bitmapFromPath(path, 150, 150);
        msg.thumbData = compressToPng(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // Logs whether sendReq accepted the request, not whether the user finished sharing.
        boolean isSend = api.sendReq(req);
        AppLogUtil.error("朋友圈分享分享", "" + isSend);
    }

    /**
     * Image-to-timeline variant with the same two version checks; a file that cannot be decoded
     * ends with a failure toast and no request.
     */
    public void share2weixin_img_pyq(String path) {
        WXEntryActivity.shareScene = 1;
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion == 0) {
            ToastUtils.showToast("你还没有安装微信！");
            return;
        } else if (wxSdkVersion < 553779201) {
            ToastUtils.showToast("您当前微信版本不支持朋友圈！");
            return;
        }
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) {
            ToastUtils.showToast("分享失败");
        } else {
            //图片分享
            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            msg.thumbData = compressToPng(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
    }

    /**
     * A null type yields only the millisecond timestamp; otherwise type and timestamp are joined,
     * e.g. "img" at 1000 ms gives "img1000". Two calls with the same type in the same millisecond
     * produce equal ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Shares a web link to the timeline using the caller's transaction id, taking the thumbnail
     * from a raw resource; resId of 0 or less sends no thumbnail. It does not write
     * WXEntryActivity.shareScene, so that keeps whatever the previous share set.
     */
    public void shareToWeiXin(String shareUrl, String shareTitle, String shareContent, String transactionId, int resId) {
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion == 0) {
            ToastUtils.showToast("你还没有安装微信！");
            return;
        } else if (wxSdkVersion < 553779201) {
            ToastUtils.showToast("您当前微信版本不支持朋友圈！");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareContent;
        if (resId > 0) {
            // The stream is closed by try-with-resources; any failure while decoding or scaling is
            // printed and the message still goes out without a thumbnail.
            try (InputStream inputStream = BLHJApplication.instance.getResources().openRawResource(resId)) {
                Bitmap bmp = new BitmapDrawable(BLHJApplication.instance.getResources(), inputStream).getBitmap();
                Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                // Only the 150x150 copy is needed after scaling, so the full-size decode is
                // released here.
                bmp.recycle();
                msg.thumbData = compressToPng(bitmap, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transactionId;
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Chat share through sendMessage with scene 0; the transaction id is the fixed prefix plus the
     * current millisecond count.
     */
    public void share2Weixin4BilinTeam(int mediaType, Bitmap bmp, String url, String title, String description) {
        String transaction = buildTransaction("TRANSACTION_SHARE_BILIN_TEAM");
        sendMessage(0, mediaType, bmp, url, title, description, transaction);
    }

    /**
     * Same as the chat variant but scene 1, so sendMessage targets the timeline and applies the
     * version check.
     */
    public void share2Pyq4BilinTeam(int mediaType, Bitmap bmp, String url, String title, String description) {
        String transaction = buildTransaction("TRANSACTION_SHARE_BILIN_TEAM");
        sendMessage(1, mediaType, bmp, url, title, description, transaction);
    }

    /**
     * 分享到微信——小程序
     */
    public void shareToWXMiniProgram(Bitmap bitmap, String webUrl, String title, String description) {
        // Only the install check applies here; there is no version minimum for mini-program cards.
        if (api.getWXAppSupportAPI() == 0) {
            ToastUtils.showToast("你还没有安装微信！");
            return;
        }
        // The debug flag drives both the page query and the program type. For hotline id 42 in a
        // debug build the path is "/pages/main/main?id=42&isDebug=1" and miniprogramType is 1.
        boolean debug = !DebugConfig.productUri;
        String userNameVal = "YOUR_MINI_PROGRAM_ID";
        String pathStr = new StringBuilder("/pages/main/main?id=")
                .append(RoomData.getInstance().currentHotLineId())
                .append("&isDebug=").append(debug ? 1 : 0).toString();
        int miniprogramType = debug ? 1 : 0;

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webUrl; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = miniprogramType;// 小程序版本，0为正式版，1为测试版，2为体验版
        miniProgramObj.userName = userNameVal;     // 小程序原始id
        miniProgramObj.path = pathStr;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        msg.thumbData = BitmapUtil.bmpToByteArray(bitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//目前只支持会话
        api.sendReq(req);

    }

    /**
     * Scene 1 means timeline and any other value means chat. mediaType 3 builds a music object, 1
     * a video object and every other value a web page, with path used as that object's URL.
     */
    private void sendMessage(int scene, int mediaType, Bitmap bmp, String path, String title, String description, String transaction) {
        WXEntryActivity.shareScene = scene == 1 ? 1 : 0;
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion == 0) {
            ToastUtils.showToast("你还没安装微信！");
            return;
        } else if (scene == 1 && wxSdkVersion < 553779201) {
            ToastUtils.showToast("您当前微信版本不支持朋友圈！");
            return;
        }
        WXMediaMessage msg;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (mediaType == 3) {
            WXMusicObject musicObj = new WXMusicObject();
            musicObj.musicUrl = path;
            msg = new WXMediaMessage(musicObj);
            // checkArgs results are only logged; the message is sent even when they report false.
            AppLogUtil.info("WeixinOpen", "检查参数music：" + musicObj.checkArgs());
        } else if (mediaType == 1) {
            WXVideoObject videoObj = new WXVideoObject();
            videoObj.videoUrl = path;
            msg = new WXMediaMessage(videoObj);
            AppLogUtil.info("WeixinOpen", "检查参数video：" + videoObj.checkArgs());
        } else {
            WXWebpageObject webObj = new WXWebpageObject();
            webObj.webpageUrl = path;
            msg = new WXMediaMessage(webObj);
            AppLogUtil.info("WeixinOpen", "检查参数webpage：" + webObj.checkArgs());
        }
        msg.title = title;
        msg.description = description;
        boolean useDefaultAvatar = true;
        // A recycled bitmap cannot be compressed, so null or recycled input, or a null encode,
        // falls through to the launcher-icon thumbnail.
        if (bmp != null && !bmp.isRecycled()) {
            byte[] bytes = compressToPng(bmp, true);
            AppLogUtil.info("WeixinOpen", bytes != null ? "bytes " + bytes.length : "bytes null");
            if (bytes != null) {
                msg.thumbData = bytes;
                useDefaultAvatar = false;
            }
        }
        if (useDefaultAvatar) {
            Context ctx = BLHJApplication.instance.getApplicationContext();
            Bitmap bitmap = BitmapUtil.loadBitmapFromSource(ctx, R.drawable.ic_launcher);
            // The fallback icon is scaled to 50x50, and the full-size source is released once the
            // scaled copy exists.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
            bitmap.recycle();
            msg.thumbData = compressToPng(thumb, true);
        }
        req.message = msg;
        req.transaction = transaction;
        if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        AppLogUtil.info("WeixinOpen", "微信分享出去");
        boolean isSent = api.sendReq(req);
        AppLogUtil.info("WeixinOpen", "微信分享结果" + isSent);
    }

    /**
     * Resets loginStartTime first. With no client installed it reports the elapsed time with code
     * "-1" and tells the current login page to hide its progress view; otherwise it sends an auth
     * request with the userinfo scope.
     */
    public void login() {
        AppLogUtil.info("WeixinOpen", "微信登陆login");
        loginStartTime = System.currentTimeMillis();

        if (api.getWXAppSupportAPI() == 0) {
            ToastUtils.showToast("你还没有安装微信！");
            StatisticsReporter.reportLoginSuccessRate(System.currentTimeMillis() - loginStartTime, "-1");
            LoginUtil.sendUiChangeEvent(LoginPageState.getInstance().getPageType(),"dismissLoginProgressView",null,null);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is a random non-negative int below Integer.MAX_VALUE, sent as a decimal
        // string.
        req.state = (new SecureRandom().nextInt(Integer.MAX_VALUE)) + "";
        req.transaction = "TRANSACTION_LOGIN";

        final Bundle bundle = new Bundle();
        req.toBundle(bundle);
        api.sendReq(req);
    }

    /**
     * data must be a JSON object holding appid, partnerid, prepayid, noncestr, timestamp, package
     * and sign as strings. A missing key or malformed JSON throws, is caught and ends in the
     * recharge-failed toast without sending.
     */
    public void pay(String data) {
        if (api.getWXAppSupportAPI() == 0) {
            ToastUtils.showToast("你还没有安装微信！");
            return;
        }
        // Payment needs a higher client API level than sharing; below this minimum the user is
        // asked to upgrade.
        boolean isPaySupported = (api.getWXAppSupportAPI() >= 570425345);
        if (!isPaySupported) {
            ToastUtils.showToast("当前微信版本不支持支付，请升级微信客户端！");
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            // Fixed marker sent with every pay request alongside the server-supplied fields.
            req.extData = "bilin_wechat_pay";
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("充值失败！");
        }
    }

}
