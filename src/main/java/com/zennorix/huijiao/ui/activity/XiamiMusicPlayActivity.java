/*
 * Plays a music page in a WebView: the title and URL come from the "title" and "xiami_url" extras,
 * JavaScript and zoom are enabled, and page links stay inside the view. The WebView is paused in
 * onStop, resumed in onRestart and destroyed before the activity's own teardown.
 */
package com.zennorix.huijiao.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;

public class XiamiMusicPlayActivity extends BaseActivity {

	private WebView webView;
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiami_music_play);
		setTitle(getIntent().getStringExtra("title"));

		initWebView();
		loadUrlFromIntent();
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview_xiami_music_play);
		webView.setVerticalScrollbarOverlay(true);

		WebSettings ws = webView.getSettings();

		ws.setSupportZoom(true); // 可缩放
		ws.setJavaScriptEnabled(true); // 可用JS
		ws.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS自动打开窗口
		webView.requestFocus();
	}

	private void loadUrlFromIntent() {
		url = getIntent().getStringExtra("xiami_url");
		webView.loadUrl(url);
		// 页面内的链接在当前WebView中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url2) {
				view.loadUrl(url2);
				return super.shouldOverrideUrlLoading(view, url2);
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart pairs with onStop, so the page resumes only after a stop, not after every
		// pause.
		webView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

}
