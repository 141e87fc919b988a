/*
 * Shows a fixed help page in a WebView with JavaScript enabled. Page alerts are replaced by a
 * native dialog, and the page's script continues once the user taps ok.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.RecordAgent;

public class FaqActivity extends BaseActivity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        // initWebView must run before loadUrl, because it assigns the webView field.
        initWebView();
        AppLogUtil.i("FaqActivity","地址:https://help.example/android/faq/faq.html");
        webView.loadUrl("https://help.example/android/faq/faq.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("FaqActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("FaqActivity");
    }

    private void initWebView(){
        webView = findViewById(R.id.summary_webview);
        // This null check guards only the JavaScript setting.
        if(webView != null)
            webView.getSettings().setJavaScriptEnabled(true);
        // Returning true from onJsAlert tells the WebView that the alert is handled here, so this
        // code must confirm the JsResult. The dialog cannot be cancelled, so the ok button, which
        // confirms it, is the only way out.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FaqActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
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
}
