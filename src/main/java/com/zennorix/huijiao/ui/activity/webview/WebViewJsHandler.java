/*
 * Contract for a named handler that is given the calling web view directly, along with an
 * isCallback flag, and a WebViewHost for sending results.
 */
package com.zennorix.huijiao.ui.activity.webview;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.ui.activity.webview.handlers.WebViewHost;

public interface WebViewJsHandler {

    void handle(InternalWebView webView,@Nullable Object param, @Nullable String callback, boolean isCallback);
    String name();
    void release();

    void setLoadJsCallback(WebViewHost jsInvoker);
}
