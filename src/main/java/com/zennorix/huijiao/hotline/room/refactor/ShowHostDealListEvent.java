/*
 * Event carrying a host id, fixed at construction, for showing the intimacy rank list.
 */
package com.zennorix.huijiao.hotline.room.refactor;

/**
 * 亲密度排行榜
 */

public class ShowHostDealListEvent {

    private int hostId;

    public ShowHostDealListEvent(int hostId) {
        this.hostId = hostId;
    }

    public int getHostId() {
        return hostId;
    }
}
