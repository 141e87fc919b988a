/*
 * Singleton wrapper around the default greenrobot EventBus. Every register, unregister and post
 * goes through that one bus.
 */
package com.zennorix.huijiao.hotline.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    private final static EventBusHelper INSTANCE = new EventBusHelper();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    private EventBusHelper() {
    }

    public void regist(Object object) {
        EventBus.getDefault().register(object);
    }

    public void unregist(Object object) {
        EventBus.getDefault().unregister(object);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }


}
