/*
 * Contract for a named native handler that page calls are routed to; the host it is given lets it
 * send script back.
 */
package com.zennorix.huijiao.ui.activity.webview;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.ui.activity.webview.handlers.HandlerHost;

public interface JsHandler {

    void handle(@Nullable Object param, @Nullable String callback);
    String name();
    void release();

    void setLoadJsCallback(HandlerHost host);
}
