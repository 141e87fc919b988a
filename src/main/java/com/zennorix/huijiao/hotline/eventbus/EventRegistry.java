package com.zennorix.huijiao.hotline.eventbus;

/**
 * Another name for the app's event bus, {@link EventBusHelper}.
 */
public final class EventRegistry {
    private EventRegistry() {
    }

    public static EventBusHelper getInstance() {
        return EventBusHelper.getInstance();
    }
}
