package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.content.Context;

import com.zennorix.huijiao.ui.activity.webview.InternalWebView;

/**
 *@类说明：当与webview有data传递
 */
public interface WebViewHost {
    /**
     * 获取当前环境
     * @return 上下文
     */
    Context getContext();

    /**
     * 将js信息发送给前端
     * @param webView     前端webview
     * @param javaScript  要发送给前端的信息
     */
    void loadJavaScript(InternalWebView webView, String javaScript);
}
