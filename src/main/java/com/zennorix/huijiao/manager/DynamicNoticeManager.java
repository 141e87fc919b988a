package com.zennorix.huijiao.manager;

/** Dynamic notice counts under the name DynamicNoticeManager: DynamicManager's instance. */
public class DynamicNoticeManager {

    public static DynamicManager getInstance() {
        return DynamicManager.getInstance();
    }
}
