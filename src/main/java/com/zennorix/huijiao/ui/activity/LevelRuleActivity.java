/*
 * Shows the level-rule page in a WebView with JavaScript enabled. onCreate builds the view, loads
 * the address from ContextUtil.makeCharmSummaryUrl and logs it. Page resume and pause are recorded
 * with RecordAgent. Script alerts appear as native dialogs, and links the page follows open in the
 * same WebView.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.RecordAgent;

/**
 * 等级规则
 */
public class LevelRuleActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        initWebView();

        String url = ContextUtil.makeCharmSummaryUrl();
        AppLogUtil.info("LevelRuleActivity", "地址:" + url);
        webView.loadUrl(url);
        // Set after loadUrl; from then on, link navigation goes through RuleWebViewClient.
        webView.setWebViewClient(new RuleWebViewClient());
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("LevelRuleActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("LevelRuleActivity");
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.summary_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                AlertDialog.Builder builder = new AlertDialog.Builder(LevelRuleActivity.this).setTitle("提示").setMessage(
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

    private class RuleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView, and returning true stops the system from
            // handing it to another app.
            view.loadUrl(url);
            // 如果不需要其他对点击链接事件的处理返回true，否则返回false
            return true;
        }
    }

}
