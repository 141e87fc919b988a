/*
 * Name-keyed store of WebViewJsHandler objects that hands the WebViewHost given at creation to
 * each handler as it is registered. It starts empty. A later handler with an existing name
 * replaces the earlier one, and getHandler returns null for unknown names. release clears both the
 * map and the host.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zennorix.huijiao.ui.activity.webview.WebViewJsHandler;

import java.util.HashMap;
import java.util.Map;

public class JsHandlerRegistry {

    private final Map<String, WebViewJsHandler> handlerMap = new HashMap<>();

    @Nullable
    private WebViewHost callback;

    private JsHandlerRegistry(WebViewHost callback) {
        setCallback(callback);
    }

    public static JsHandlerRegistry newInstance(WebViewHost callback) {
        return new JsHandlerRegistry(callback);
    }

    public void release() {
        handlerMap.clear();
        setCallback(null);
    }

    public void register(WebViewJsHandler handler) {
        if (null != handler) {
            handler.setLoadJsCallback(callback);
            handlerMap.put(handler.name(), handler);
        }
    }

    public void unregister(String handlerName) {
        if (!TextUtils.isEmpty(handlerName) && handlerMap.containsKey(handlerName)) {
            handlerMap.remove(handlerName);
        }
    }

    @Nullable
    public WebViewJsHandler getHandler(String handlerName) {
        return handlerMap.get(handlerName);
    }

    private void setCallback(@Nullable WebViewHost callback) {
        this.callback = callback;
    }
}
