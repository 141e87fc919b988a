// Stand-in for the YY cloud SDK's YYHandlerMgr: the registered packet observers.
package com.zalvinor.protomgr;

import com.zalvinor.base.YYHandler;

import java.util.concurrent.CopyOnWriteArrayList;

public class YYHandlerMgr {
    private static final YYHandlerMgr instance = new YYHandlerMgr();
    private final CopyOnWriteArrayList<YYHandler> handlers = new CopyOnWriteArrayList<>();

    public static YYHandlerMgr instance() {
        return instance;
    }

    public void add(YYHandler handler) {
        if (handler != null) {
            handlers.addIfAbsent(handler);
        }
    }

    public void remove(YYHandler handler) {
        handlers.remove(handler);
    }
}
