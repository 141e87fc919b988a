/*
 * WeChat's API takes each incoming intent, in onCreate and onNewIntent, and calls back onReq or
 * onResp on this object. A sign-in response is copied into the older SDK's response type and
 * passed to ShareSdk once ShareSdk has its context, keys and login listener. Any other response is
 * only logged. Both callbacks end in finish.
 */
package com.zennorix.huijiao.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yy.android.sharesdk.ShareSdk;
import com.yy.android.sharesdk.weixin.WeixinSdkController;
import com.zennorix.huijiao.newlogin.thirdparty.WeixinLoginListener;
import com.zennorix.huijiao.utils.AppLogUtil;

/**
 * WeChat's answer to a share or a sign-in: WeChat starts this screen, it hands a sign-in on to
 * WeixinSdkController (which goes on to the app's login), logs a share's result and closes.
 * shareScene says where the last share went (0 chat, 1 moments).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static, so it outlives each instance of this screen; here it is only read, for the share log
     * line.
     */
    public static int shareScene;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // When handleIntent does not take the intent, no callback follows, so the screen closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest intent when WeChat reuses a running instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // handleWeiXinOnResp takes the older SDK's SendAuth.Resp, so the five fields are
            // copied over one by one.
            com.tencent.mm.sdk.modelmsg.SendAuth.Resp sdkResp = new com.tencent.mm.sdk.modelmsg.SendAuth.Resp();
            sdkResp.errCode = auth.errCode;
            sdkResp.transaction = auth.transaction;
            sdkResp.code = auth.code;
            sdkResp.state = auth.state;
            sdkResp.url = auth.url;
            // The context and keys are set before getSdkController(5) and handleWeiXinOnResp use
            // them. The listener is set before the response is handed on, so the result reaches
            // WeixinLoginListener.
            ShareSdk.INSTANCE.initContext(getApplicationContext());
            ShareSdk.INSTANCE.initKeyInfo(5, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", null, null);
            ((WeixinSdkController) ShareSdk.INSTANCE.getSdkController(5)).setAuthListener(new WeixinLoginListener(this));
            ShareSdk.INSTANCE.handleWeiXinOnResp(sdkResp);
        } else {
            AppLogUtil.i("WXEntryActivity", "share to scene " + shareScene + " ended with " + resp.errCode);
        }
        finish();
    }
}
