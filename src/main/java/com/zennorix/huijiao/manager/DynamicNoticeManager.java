package com.zennorix.huijiao.manager;

/** The DynamicManager under the name DynamicNoticeManager: its one instance. */
public class DynamicNoticeManager extends DynamicManager {

    DynamicNoticeManager() {
    }

    public static DynamicNoticeManager getInstance() {
        return (DynamicNoticeManager) DynamicManager.getInstance();
    }
}
