/*
 * Shows a help page in a WebView with JavaScript enabled and turns the page's window.alert calls
 * into native dialogs. onCreate builds the WebView before loading the fixed address, and onResume
 * and onPause report page visibility.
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

public class SummaryActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary);
		initWebView();
		String url = "https://pages.example/app18/appInstruction/index.html";
		AppLogUtil.i("SummaryActivity", "地址:" + url);
		// initWebView must run first, because it assigns webView and installs the alert handler
		// before the page can raise an alert.
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		RecordAgent.onPageResume("SummaryActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		RecordAgent.onPagePause("SummaryActivity");
	}


	private void initWebView() {
		webView = (WebView) findViewById(R.id.summary_webview);
		webView.getSettings().setJavaScriptEnabled(true);// 可用JS
		webView.setWebChromeClient(new WebChromeClient() {// 处理js的alert onJsAlert

			/*
			 * 在js中调用window.alert函数，此函数会返回true
			 */
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// 构建一个Builder来显示网页中的对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(SummaryActivity.this);
				builder.setTitle("提示");
				builder.setMessage(message);
				builder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }

                        });
				// A non-cancelable dialog can only be closed with ok, and ok calls result.confirm,
				// so the page's blocked alert call gets its answer.
				builder.setCancelable(false);
				builder.create();
				builder.show();
				// Returning true tells the WebView the alert is handled here, so it shows no
				// dialog of its own.
				return true;

			}

		});
	}

}
