/*
 * Plain holder of one user id, set in the constructor and read through the public field.
 */
package com.zennorix.huijiao.hotline.room.refactor;

public class AddRoomManagerEvent {
    public int uid;

    public AddRoomManagerEvent(int uid) {
        this.uid = uid;
    }
}
