/*
 * Bottom sheet that shares a ShareDetail to WeChat friends, WeChat Moments, Weibo, QQ or in-app,
 * with a cancel button. setShareDetail must be called before any share button is tapped, because
 * the WeChat and Weibo branches read shareDetail directly and QQ passes it on. WeChat and Weibo
 * shares load an image asynchronously and hand it to the platform helper in the load callback. The
 * dialog dismisses right after the load starts, so those callbacks run against fields that outlive
 * the visible dialog. reportShareEvent maps the tapped button to a share type and reports it with
 * fields chosen by from.
 */
package com.zennorix.huijiao.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.activity.wxapi.WXEntryActivity;
import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.hotline.share.ShareUtils;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.support.widget.LoadingProgressDialog;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.share.WeiboShareHelper;
import com.zennorix.huijiao.utils.share.WeixinShare;
import com.zennorix.network.volley.http.ImageCallbacks;

/**
 * 分享弹出框
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {
    private ShareDetail shareDetail;
    private LoadingProgressDialog loadingDialog;
    private Activity activity;
    private int from = 1;// 1:房间分享 2：主播个人页分享

    public ShareDialog(Activity activity) {
        super(activity, R.style.bl_pop_menu);
        this.activity = activity;
        setContentView(R.layout.pop_share_bilintem);
        View share_weixin = findViewById(R.id.share_weixin);
        share_weixin.setOnClickListener(this);
        View share_weixin_pyq = findViewById(R.id.share_weixin_pyq);
        share_weixin_pyq.setOnClickListener(this);
        View share_weibo = findViewById(R.id.share_weibo);
        share_weibo.setOnClickListener(this);
        findViewById(R.id.share_bilin).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        // The sheet spans the display width, and its y offset is set to the display height; the
        // attributes are then pushed through onWindowAttributesChanged.
        Window window = getWindow();
        if (window != null) {
            // 设置动画
            window.setWindowAnimations(R.style.main_menu_animstyle);
            // 设置窗口宽度为充满全屏
            WindowManager.LayoutParams p = window.getAttributes();
            // 获取对话框当前的参数
            p.width = window.getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams wl = window.getAttributes();
            // 根据x，y坐标设置窗口需要显示的位置
            wl.x = 0; // x小于0左移，大于0右移
            wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();// y小于0上移，大于0下移
            onWindowAttributesChanged(wl);
        }
        setCanceledOnTouchOutside(true);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setShareDetail(ShareDetail shareDetail) {
        AppLogUtil.i("SharePopDialog", "setShareDetail:" + shareDetail);
        this.shareDetail = shareDetail;
    }

    @Override
    public void onClick(final View view) {
        AppLogUtil.i("SharePopDialog", "点击分享按钮");
        // Without a network the dialog stays open for share buttons, because this returns before dismiss().
        if (!NetworkUtil.isNetworkOn() && view.getId() != R.id.cancel) {
            ToastUtils.showToast(R.string.str_no_net);
            return;
        }
        switch (view.getId()) {
            case R.id.share_weixin:
            case R.id.share_weixin_pyq: {
                AppLogUtil.i("SharePopDialog", "点击微信分享按钮");
                // The WeChat image URL is loaded first; the share and its report happen only in
                // onSuccess, and nothing here handles a failed load.
                final String weiXinUrl = shareDetail.getWeiXinUrl();
                ImageCallbacks.OnBitmapSuccessListener listener = new ImageCallbacks.OnBitmapSuccessListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // 分享到朋友圈特殊处理，图片过大时缩小
                        if (view.getId() == R.id.share_weixin_pyq) {
                            if (bitmap != null) {
                                // Thresholds apply to decoded size, width times height times bytes
                                // per pixel. A 100x100 ARGB_8888 bitmap is 40,000 bytes, which is
                                // over the 20,480 here, so Moments gets a 50x50 copy; the original
                                // is recycled only after that copy exists.
                                if (bitmap.getByteCount() > 20 * 1024 && !bitmap.isRecycled()) {
                                    int width = 50;
                                    int height = 50;
                                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                    bitmap.recycle();
                                    bitmap = bmp;
                                }
                                AppLogUtil.i("SharePopDialog", "本地bitmap not null");
                            }
                            WeixinShare.getInstance().share2Pyq4BilinTeam(
                                    shareDetail.getWeiXinAttchType(), bitmap,
                                    shareDetail.getWeiXinAttchUrl(), shareDetail.getWeiXinTitle(),
                                    shareDetail.getWeiXinDescription());
                        } else {
                            if (bitmap != null) {
                                // The friend-share limit is 131,072 bytes, so the same 40,000-byte
                                // bitmap passes through unscaled; larger ones become a 150x150
                                // copy.
                                boolean over32k = bitmap.getByteCount() > 128 * 1024;
                                if (over32k && !bitmap.isRecycled()) {
                                    int width = 150;
                                    int height = 150;

                                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                    bitmap.recycle();
                                    bitmap = bmp;
                                }
                            }
                            // Static field on WXEntryActivity, set to 1 immediately before the
                            // mini program share call.
                            WXEntryActivity.shareScene = 1;
                            // 此处使用小程序来替代分享
                            WeixinShare.getInstance().shareToWXMiniProgram(bitmap,
                                    shareDetail.getWeiXinAttchUrl(), shareDetail.getWeiXinTitle(),
                                    shareDetail.getWeiXinDescription());
                        }
                        // Reported only after a WeChat image loads, unlike Weibo, which reports as
                        // soon as its load starts.
                        reportShareEvent(view.getId(), shareDetail.getWeiXinAttchUrl());
                    }
                };
                ImageLoader2.getBitmapWithListener(getContext(), weiXinUrl, listener);
            }
            break;
            case R.id.share_weibo: {
                AppLogUtil.i("SharePopDialog", "点击微博分享按钮");
                final String sinaUrl = shareDetail.getSinaUrl();
                final String sinaStatus = shareDetail.getSinaStatus();
                final String attUrl = sinaUrl;
                // Requests a variant of the Weibo image URL sized to width 320; the loaded bitmap
                // goes with sinaStatus to the Weibo helper.
                String pic = ImageLoader2.getDynamicPicByWidth(attUrl, 320);
                ImageCallbacks.OnBitmapSuccessListener listener = new ImageCallbacks.OnBitmapSuccessListener() {

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Dismisses loadingDialog only if it exists and is showing; when none is
                        // set this does nothing.
                        dismissLoading();
                        WeiboShareHelper.getInstance().shareToSina(activity, sinaStatus, 0, bitmap,
                                "TRANSACTION_SHARE_BILIN_TEAM");

                    }
                };
                ImageLoader2.getBitmapWithListener(getContext(), pic, listener);
                reportShareEvent(view.getId(), attUrl);
            }
            break;
            // QQ shares go straight through ShareUtils and make no reportShareEvent call.
            case R.id.share_qq://qq分享
                ShareUtils.share2Qq(activity, shareDetail);
                break;
            case R.id.share_bilin: {
                NavigationUtils.toBilinInternalShareActivity(activity);
                reportShareEvent(view.getId(), "");
            }
            break;
        }
        // Runs for every button, cancel included, right after any image load starts, so the image
        // callbacks finish after the dialog is gone.
        dismiss();
    }

    /**
     * Maps the button to a share type (WeChat 1, Moments 2, Weibo 4, in-app 5, anything else 1)
     * and sends SHARE_EVENT. When from is 1 it attaches the current hotline id from RoomData, when
     * from is 2 it attaches the share URL, and any other value sends nothing.
     */
    private void reportShareEvent(int viewId, String url) {
        int type;
        if (R.id.share_weixin == viewId) {// 微信
            type = 1;
        } else if (R.id.share_weixin_pyq == viewId) {// 朋友圈
            type = 2;
        } else if (R.id.share_weibo == viewId) {// 新浪
            type = 4;
        } else if (R.id.share_bilin == viewId) {// 比邻
            type = 5;
        } else {
            type = 1;
        }
        if (from == 1) {
            StatisticsReporter.reportTimesEvent(StatisticsReporter.SHARE_EVENT,
                    new String[] { type + "", "1", "", RoomData.getInstance().currentHotLineId()
                            + "" });
        } else if (from == 2) {
            StatisticsReporter.reportTimesEvent(StatisticsReporter.SHARE_EVENT,
                    new String[] { type + "", "4", url, "" });
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
