/*
 * Carries one enter-room flag fixed at construction, read with isEnterRoom.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class EnterRoomEvent {
    private boolean enterRoom;

    public EnterRoomEvent(boolean enterRoom) {
        this.enterRoom = enterRoom;
    }

    public boolean isEnterRoom() {
        return enterRoom;
    }
}
