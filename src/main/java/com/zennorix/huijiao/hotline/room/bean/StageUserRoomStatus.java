/*
 * Integer status codes for a user going on stage, with DEFAULT as 0.
 */
package com.zennorix.huijiao.hotline.room.bean;

public interface StageUserRoomStatus {

    int DEFAULT = 0;
    /**
     * 上麦的用户之前不在房间
     */
    int ENTER_ROOM = 1;

    /**
     * 上麦的用户之前在房间
     */
    int QUIT_ROOM = 2;

}
