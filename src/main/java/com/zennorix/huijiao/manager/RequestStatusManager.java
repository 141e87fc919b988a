package com.zennorix.huijiao.manager;

/** The RequestCallStatusHelper under the name RequestStatusManager: its one instance. */
public class RequestStatusManager extends RequestCallStatusHelper {

    RequestStatusManager() {
    }

    public static RequestStatusManager getInstance() {
        return (RequestStatusManager) RequestCallStatusHelper.getInstance();
    }
}
