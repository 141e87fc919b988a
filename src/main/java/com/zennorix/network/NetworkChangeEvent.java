/*
 * Carries one connectivity state, as one of the STATE_ constants, plus a network type.
 * NetworkMonitor builds it and posts it on the event bus.
 */
package com.zennorix.network;

/**
 * Network change event.
 *
 */
public class NetworkChangeEvent {

    /**
     * CONNECTED
     */
    public static int STATE_CONNECTED = 1;

    /**
     * CONNECTING
     */
    public static int STATE_CONNECTING = 2;

    /**
     * DISCONNECTED
     */
    public static int STATE_DISCONNECTED = 0;

    private int netState;

    /**
     * Network type from NetworkInfo.getType, or -1 when no active network info exists.
     */
    private int type;

    public NetworkChangeEvent(int netState, int type) {
        this.netState = netState;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getNetState() {
        return netState;
    }
}
