package com.zennorix.huijiao.hotline.room.redpackets.view;

import android.os.SystemClock;

/**
 * A red packet waiting in the room's badge. Two models with the same id are the same packet.
 * expiredTime is the seconds left when the packet was received; the live seconds count down
 * from then.
 */
public class RedPacketViewModel {
    private String id;
    private int type;
    private int expiredTime;
    private long receivedAt = SystemClock.elapsedRealtime();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
        receivedAt = SystemClock.elapsedRealtime();
    }

    public int getLiveSeconds() {
        int elapsed = (int) ((SystemClock.elapsedRealtime() - receivedAt) / 1000);
        return Math.max(0, expiredTime - elapsed);
    }

    public boolean isExpired() {
        return getLiveSeconds() <= 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RedPacketViewModel && id != null && id.equals(((RedPacketViewModel) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
