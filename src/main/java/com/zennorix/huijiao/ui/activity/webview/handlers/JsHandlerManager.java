/*
 * Keeps JsHandler instances in a map keyed by each handler's name, so getHandler can look up a
 * page call by name. The constructor stores the host callback before registering the three default
 * handlers, because register passes the current callback to every handler it adds. Registering a
 * second handler with the same name replaces the first. release empties the map and drops the
 * callback.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zennorix.huijiao.ui.activity.webview.JsHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * JavaScript API 注册与handler管理器
 */
public class JsHandlerManager {

    private final Map<String, JsHandler> handlerMap = new HashMap<>();

    @Nullable
    private HandlerHost loadCallback;

    private JsHandlerManager(HandlerHost loadCallback) {
        setCallback(loadCallback);
        registerDefaultHandlers();
    }

    public static JsHandlerManager newInstance(HandlerHost loadCallback) {
        return new JsHandlerManager(loadCallback);
    }

    public void release() {
        handlerMap.clear();
        setCallback(null);
    }

    public void register(JsHandler handler) {

        if (null != handler) {
            handler.setLoadJsCallback(loadCallback);
            handlerMap.put(handler.name(), handler);
        }
    }

    public void unregister(String handlerName) {
        if (!TextUtils.isEmpty(handlerName) && handlerMap.containsKey(handlerName)) {
            handlerMap.remove(handlerName);
        }
    }

    @Nullable
    public JsHandler getHandler(String handlerName) {
        return handlerMap.get(handlerName);
    }

    private void setCallback(@Nullable HandlerHost loadCallback) {
        this.loadCallback = loadCallback;
    }

    private void registerDefaultHandlers() {
        register(new AppInfoHandler());
        register(new TicketHandler());
        register(new OpenPageHandler());
    }
}
