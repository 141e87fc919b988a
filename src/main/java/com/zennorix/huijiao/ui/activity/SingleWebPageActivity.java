/*
 * Shows a single web page in a WebView, taking the address and title from the starting intent and
 * using fixed fallbacks when either is empty. A chrome client drives a progress bar and the title
 * and turns page alerts into native dialogs. A web view client logs load errors and cancels
 * loading on any certificate error. On API 17 and above, JavaScript is enabled and a
 * NativeAppBridge is exposed to pages as nativeApp, letting page scripts start a share to one of
 * four targets or open a URL in another app. The bridge is removed again in onDestroy.
 */
package com.zennorix.huijiao.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.hotline.prePublishVideo.ShareHelper;
import com.zennorix.huijiao.support.widget.BaseWebChromeClient;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.StringUtils2;
import com.zennorix.huijiao.utils.UrlUtils;

public class SingleWebPageActivity extends BaseActivity
{
    private static final String TAG = "SingleWebPageActivity";
    private WebView  webView;
    private ProgressBar progressBar;
    private BaseWebChromeClient chromeClient;
    private int          lastProgress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        String url = getIntent().getStringExtra("url");
        // A null or empty url falls back to a fixed default address; an empty title below falls
        // back to a fixed name.
        if (StringUtils2.isEmpty(url))
        {
            url = "http://home.example";
        }
        String title = getIntent().getStringExtra("title");
        if (StringUtils2.isEmpty(title))
        {
            title = "比邻";
        }
        setTitle(title);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        initWebView();
        webView.loadUrl(url);
        // Progress is set to 1 only when the network check passes, so the bar shows movement at
        // once instead of waiting for the first callback.
        if (ConfigUtils.checkNetworkConnection(true))
        {
            progressBar.setProgress(1);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Adding and removing the bridge are both limited to API 17+, where page scripts can reach
        // only methods annotated with @JavascriptInterface. Below that level JavaScript keeps its
        // default, which is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            removeJavascriptInterface();
        }
        super.onDestroy();
    }

    /**
     * Extras may be null or empty; onCreate replaces them with the fallbacks.
     */
    public static void skipWithUrl(Activity activity , String url, String title)
    {
        Intent intent = new Intent();
        intent.setClass(activity , SingleWebPageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    private void initWebView()
    {
        webView = (WebView) findViewById(R.id.summary_webview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            enableJavascript();
        }

        chromeClient = new BaseWebChromeClient(this)
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                LogUtil.i(TAG, "onProgressChanged " + newProgress);
                // Progress only moves forward, so a lower value (40 after 70) is ignored. At 100
                // the bar is filled and then hidden 100 ms later. lastProgress is never reset, so
                // values from later loads in this page do not pass this check.
                if (lastProgress < newProgress)
                {
                    lastProgress = newProgress;
                    if (newProgress >= 100)
                    {
                        progressBar.setProgress(newProgress);
                        progressBar.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                progressBar.setVisibility(View.GONE);
                            }
                        }, 100);
                    }
                    else if (progressBar.getVisibility() == View.VISIBLE)
                    {
                        progressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the one from the intent.
                SingleWebPageActivity.this.setTitle(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(SingleWebPageActivity.this).setTitle("提示")
                        .setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        // confirm() releases the page script that is paused on the alert. The
                        // dialog is not cancelable, so this button is the only way to close it.
                        result.confirm();
                    }
                });
                localBuilder.setCancelable(false);
                localBuilder.create();
                localBuilder.show();
                // Returning true tells the WebView the alert is handled, so it shows no dialog of
                // its own.
                return true;
            }
        };
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.i(TAG, "onReceivedError " + errorCode);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // 证书无效时不继续加载
                handler.cancel();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void enableJavascript()
    {
        webView.getSettings().setJavaScriptEnabled(true);
        // The name nativeApp must match the one passed to removeJavascriptInterface.
        webView.addJavascriptInterface(new NativeAppBridge(this), "nativeApp");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void removeJavascriptInterface()
    {
        webView.removeJavascriptInterface("nativeApp");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result goes to the chrome client, and the base class handler is not called.
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An inner class, so its methods can start activities through SingleWebPageActivity.this; the
     * stored context is not used by them.
     */
    public class NativeAppBridge
    {
        Context context;

        NativeAppBridge(Context context)
        {
            this.context = context;
        }

        @JavascriptInterface
        public void nativeShare(int type, String title, String content, String url)
        {
            ShareDetail shareDetail = new ShareDetail();
            shareDetail.setQqTitle(title);
            shareDetail.setSinaStatus(content);
            shareDetail.setWeiXinAttchType(0);
            shareDetail.setWeiXinDescription(content);
            shareDetail.setWeiXinTitle(title);
            shareDetail.setWeiXinAttchUrl(url);
            switch (type)
            {
                case 1:
                    ShareHelper.share2Wechat(SingleWebPageActivity.this, shareDetail);
                    break;
                case 2:
                    ShareHelper.share2WechatPyq(SingleWebPageActivity.this, shareDetail);
                    break;
                case 3:
                    ShareHelper.share2Qq(SingleWebPageActivity.this, shareDetail);
                    break;
                case 4:
                    ShareHelper.share2Sina(SingleWebPageActivity.this, shareDetail);
                    break;
                default:
                    LogUtil.i(TAG, "note support share type" + type);
                    break;
            }
        }

        @JavascriptInterface
        public void nativeOpenUrl(String url)
        {
            // Only URLs that pass urlValidCheck are opened, through ACTION_VIEW in whatever app
            // handles them. Failures such as no matching activity are caught and logged, so the
            // page gets no error.
            if (UrlUtils.urlValidCheck(url))
                try
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    SingleWebPageActivity.this.startActivity(intent);
                }
                catch (Throwable e)
                {
                    LogUtil.e(TAG, "nativeOpenUrl failed", e);
                }
        }
    }

}
