package com.zennorix.huijiao.call.random.model;

/** The long-link status; 4 means connected. */
public class NetworkStatusEvent {
    public int status;

    public NetworkStatusEvent(int status) {
        this.status = status;
    }
}
