package com.zennorix.huijiao.hotline.eventbus;

/**
 * Another name for the app's event bus, {@link EventBusHelper}.
 */
public final class EventBusRegistry {
    private EventBusRegistry() {
    }

    public static EventBusHelper getInstance() {
        return EventBusHelper.getInstance();
    }
}
