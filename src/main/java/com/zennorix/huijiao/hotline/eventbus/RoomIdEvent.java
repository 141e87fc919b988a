/*
 * Carries one room id as a public final int.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class RoomIdEvent {
    public RoomIdEvent(int roomId) {
        this.roomId = roomId;
    }

    public final int roomId;
}
