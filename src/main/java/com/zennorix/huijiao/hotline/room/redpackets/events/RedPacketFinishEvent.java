/*
 * Carries which room's red packet finished: the room id and the packet id as a string. The nested
 * subclass below binds CppEvent's type parameter to this class.
 */
package com.zennorix.huijiao.hotline.room.redpackets.events;

import android.support.annotation.Keep;

/**
 * 红包结束的事件推送
 */
@Keep
public class RedPacketFinishEvent {
    private int roomId;
    private String luckyMoneyId;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getLuckyMoneyId() {
        return luckyMoneyId;
    }

    public void setLuckyMoneyId(String luckyMoneyId) {
        this.luckyMoneyId = luckyMoneyId;
    }

    @Keep
    public static class RedPacketFinishEventRsp extends CppEvent<RedPacketFinishEvent> {
    }
}
