/*
 * Event carrying one network-state int; the mutable static defaultState is the value used when the
 * identify step succeeds.
 */
package com.zennorix.network.signal;

public class OnSignalReconnEvent {

    public static int defaultState = 1; // 初始默认为1
    private int netState;
    public OnSignalReconnEvent(int netState) {
        this.netState = netState;
    }

    public int getNetState() {
        return netState;
    }

    @Override
    public String toString() {
        return "OnSignalReconnEvent{" +
                "netState=" + netState +
                '}';
    }
}
