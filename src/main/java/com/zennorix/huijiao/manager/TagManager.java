package com.zennorix.huijiao.manager;

/** The SuperPowerTagManager under the name TagManager: its one instance. */
public class TagManager extends SuperPowerTagManager {

    TagManager() {
    }

    public static TagManager getInstance() {
        return (TagManager) SuperPowerTagManager.getInstance();
    }
}
