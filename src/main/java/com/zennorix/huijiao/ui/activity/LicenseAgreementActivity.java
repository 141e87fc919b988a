/*
 * Shows the service agreement page in a WebView with JavaScript enabled, loading a fixed address
 * in onCreate, and records page resume and pause with RecordAgent. Script alerts appear as native
 * dialogs that cannot be cancelled. No WebViewClient is set, so link handling stays WebView's
 * default.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.utils.RecordAgent;

/**
 * 服务协议
 */
public class LicenseAgreementActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_agreement);

        initWebView();
        webView.loadUrl("https://app.example/fuwuxieyi.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("LicenseAgreementActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("LicenseAgreementActivity");
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.license_agreement_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // result.confirm() on "ok" lets the page script resume, and returning true stops
                // WebView from showing its own alert as well.
                AlertDialog.Builder builder = new AlertDialog.Builder(LicenseAgreementActivity.this).setTitle("提示").setMessage(
                        message).setPositiveButton("ok",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
     * Starts the page directly from origin with a plain intent that carries no extras and does not
     * go through BaseActivity.skipTo.
     */
    public static void skipTo(Activity origin)
    {
        Intent i = new Intent();
        i.setClass(origin, LicenseAgreementActivity.class);
        origin.startActivity(i);
    }

}
