/*
 * Shows the web page named by the URL extra in a WebView with JavaScript enabled, keeps all
 * navigation inside that WebView and turns page alerts into native dialogs. If the SHARE_CONTENT
 * extra parses into a ShareInfo2 whose shareable is 1, the activity keeps it, adds a share icon to
 * the title bar and prefetches the image at weiXinUrl into a file. Tapping that icon opens
 * BilinTeamSharePop with the message ID and the share info, then reports the share. The static
 * skipTo methods build the launching intent. initWebView must run before loadUrl, because it is
 * what assigns webView.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.message.chat.view.ChatActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.LogReporter;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.share.BilinTeamSharePop;
import com.zennorix.network.volley.http.ImageCallbacks;

public class BilinTeamWebviewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    /**
     * Defaults to 0 when the MSG_ID extra is absent, as it is with the two-argument skipTo.
     */
    private long msgId;
    private String shareContent;
    private ShareInfo2 shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_summary);
        initWebView();

        String url = getIntent().getStringExtra("URL");
        shareContent = getIntent().getStringExtra("SHARE_CONTENT");
        msgId = getIntent().getLongExtra("MSG_ID", 0);
        AppLogUtil.info("BilinTeamWebviewActivity", "地址:" + url );
        webView.loadUrl(url);
        webView.setWebViewClient(new LoadUrlWebViewClient());

        // DEBUG is set only by the four-argument skipTo; when it is true, a fixed sample share
        // JSON replaces whatever SHARE_CONTENT carried.
        if (getIntent().getBooleanExtra("DEBUG", false)) {
            shareContent = "{\"shareable\":1,\"sinaStatus\":\"微博分型\",\"sinaUrl\":\"http://img.example/0/14265115707306123.jpg\",\"weiXinTitle\":\"谁说的\",\"weiXinDescription\":\"这是个奇葩的结局\",\"weiXinUrl\":\"http://img.example/0/14265115707306123.jpg\",\"weiXinAttchType\":3,\"weiXinAttchUrl\":\"http://app.example\"}";

        }

        ShareInfo2 parsedShareInfo = null;
        // The condition short-circuits. A null string, a parse that yields null, or a shareable
        // value other than 1 leaves shareInfo null and adds no share button. Fastjson leaves
        // missing keys at 0, so JSON without a shareable key counts as not shareable.
        if ( shareContent != null && (parsedShareInfo = JSON.parseObject(shareContent, ShareInfo2.class)) != null
                && parsedShareInfo.getShareable() == 1) {
            AppLogUtil.info("BilinTeamWebviewActivity", "分享信息：" + parsedShareInfo.getShareable()
                    + "/" + parsedShareInfo.getSinaStatus() + "/" + parsedShareInfo.getSinaUrl() );
            AppLogUtil.info("BilinTeamWebviewActivity", "分享信息：" + parsedShareInfo.getWeiXinAttchType()
                    + "/" + parsedShareInfo.getWeiXinAttchUrl() + "/" + parsedShareInfo.getWeiXinTitle()
                    + "/" + parsedShareInfo.getWeiXinDescription() + "/" + parsedShareInfo.getWeiXinUrl() );
            // Stored before initShareButton, which hooks up the click handler that reads it.
            shareInfo = parsedShareInfo;
            initShareButton();

            // Prefetches the image at weiXinUrl and writes it to the file path ContextUtil derives
            // from that same URL; the URL is final so the listener can capture it.
            final String imgUrl = parsedShareInfo.getWeiXinUrl();
            ImageCallbacks.OnBitmapSuccessListener onBitmapSuccessListener = new ImageCallbacks.OnBitmapSuccessListener() {
                @Override
                public void onSuccess(Bitmap bmp) {
                    AppLogUtil.info("BilinTeamWebviewActivity", "bmp null " + (bmp == null));
                    if ( bmp != null ) {
                        // A failed save is only printed, so a bad bitmap or path never escapes the
                        // callback as an exception.
                        try {
                            AppLogUtil.info("BilinTeamWebviewActivity", "保存缓存图片" + ImageLoader2.saveFileForResult(bmp, ContextUtil.makeFilePath(imgUrl)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            ImageLoader2.getBitmapWithListener(getBaseContext(), imgUrl,
                    onBitmapSuccessListener);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("BilinTeamWebviewActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("BilinTeamWebviewActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null){
            // Called after super.onDestroy, so the page stops and releases its resources along
            // with the activity.
            webView.destroy();
        }
    }

    /**
     * @param url      : webview url
     * @param activity : who want to skip to webview page
     */
    public static void skipTo(String url, Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        activity.startActivity(intent.setClass(activity, BilinTeamWebviewActivity.class));
    }

    /**
     * Also passes the share content and the message ID. When the caller is not a ChatActivity and
     * shareContent is null, DEBUG is set, so the page uses the sample share data.
     */
    public static void skipTo(String url, Activity activity, String shareContent, long msg_id) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("SHARE_CONTENT", shareContent);
        intent.putExtra("MSG_ID", msg_id);
        if ( !(activity instanceof ChatActivity) && shareContent == null ) {
            intent.putExtra("DEBUG", true);
        }
        activity.startActivity(intent.setClass(activity, BilinTeamWebviewActivity.class));
    }



    private void initWebView() {
        webView = (WebView) findViewById(R.id.summary_webview);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(BilinTeamWebviewActivity.this).setTitle("提示").setMessage(message)
                        .setPositiveButton("ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        result.confirm();
                                    }
                                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }
        });
    }

    /**
     * Puts the share icon in the title bar, with this activity as its click listener.
     */
    void initShareButton() {
        setTitleFunction(R.drawable.bilin_team_page_share_icon, this);
    }

    /**
     * Each click builds a fresh share popup for msgId and shareInfo, then logs a real-time share
     * event tagged with the message ID.
     */
    @Override
    public void onClick(View v) {
        BilinTeamSharePop pop = new BilinTeamSharePop(this);
        pop.setShareInfo(msgId, shareInfo);
        pop.show();
        LogReporter.uploadRealTimeHaveCommHead("BILINGROUPMSG", "share", System.currentTimeMillis(), "msgid", msgId);
    }

    private class LoadUrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Fastjson fills this bean from SHARE_CONTENT through its setters. JSON keys match the
     * property names, such as weiXinAttchType, and absent keys stay at 0 or null.
     */
    public static class ShareInfo2 {
        public int getShareable() {
            return shareable;
        }

        public void setShareable(int shareable) {
            this.shareable = shareable;
        }

        public String getSinaStatus() {
            return sinaStatus;
        }

        public void setSinaStatus(String sinaStatus) {
            this.sinaStatus = sinaStatus;
        }

        public String getSinaUrl() {
            return sinaUrl;
        }

        public void setSinaUrl(String sinaUrl) {
            this.sinaUrl = sinaUrl;
        }

        public String getWeiXinTitle() {
            return weiXinTitle;
        }

        public void setWeiXinTitle(String weiXinTitle) {
            this.weiXinTitle = weiXinTitle;
        }

        public String getWeiXinDescription() {
            return weiXinDescription;
        }

        public void setWeiXinDescription(String weiXinDescription) {
            this.weiXinDescription = weiXinDescription;
        }

        public String getWeiXinUrl() {
            return weiXinUrl;
        }

        public void setWeiXinUrl(String weiXinUrl) {
            this.weiXinUrl = weiXinUrl;
        }

        public int getWeiXinAttchType() {
            return weiXinAttchType;
        }

        public void setWeiXinAttchType(int weiXinAttchType) {
            this.weiXinAttchType = weiXinAttchType;
        }

        public String getWeiXinAttchUrl() {
            return weiXinAttchUrl;
        }

        public void setWeiXinAttchUrl(String weiXinAttchUrl) {
            this.weiXinAttchUrl = weiXinAttchUrl;
        }

        private int shareable;
        private String sinaStatus, sinaUrl;
        private String weiXinTitle, weiXinDescription, weiXinUrl, weiXinAttchUrl;
        private int weiXinAttchType;
    }
}
